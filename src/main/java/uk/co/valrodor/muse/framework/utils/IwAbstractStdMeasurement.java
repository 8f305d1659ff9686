package uk.co.valrodor.muse.framework.utils;

import java.text.NumberFormat;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract class which represents a bitrate or frequency measurement.
 */

public abstract class IwAbstractStdMeasurement {
	
	private static final int HASH_CODE_ZERO_FILL_RIGHT_SHIFT_BITS = 32;
	private static final int HASH_CODE_PRIME = 67;
	private static final int INITIAL_HASH_CODE = 5;
	
	private final Pattern mRegexPattern;
	private final SiStdMeasurementUnit mDefaultUnit;
	/**
	 * Stays null until setFormat is called, and toString formats with it, so setFormat must come
	 * first.
	 */
	private NumberFormat mNumberFormat;
	private double mValue;
	private SiStdMeasurementUnit mUnit;
	
	/**
	 * Constructor.
	 * @param patt A regex pattern.
	 * @param defaultUnit The default unit of measure.
	 */
	protected IwAbstractStdMeasurement(Pattern patt, SiStdMeasurementUnit defaultUnit){
		this.mRegexPattern = patt;
		this.mDefaultUnit = defaultUnit;
		// A null default unit is rejected here with NullPointerException.
		setCheckUnit(defaultUnit);
	}
	
	/**
	 * Converts the current measurement to the specified unit.
	 * @param unit The unit to convert to.
	 */
	public abstract void convertTo(SiStdMeasurementUnit unit);
	
	/**
	 *  Clones the current measurement and converts the clone to the specified unit.
	 * @param unit The unit to convert to.
	 */
	public abstract IwAbstractStdMeasurement convertCopy(SiStdMeasurementUnit unit);
	
	/**
	 * Returns the value of the measurement.
	 */
	public double getValue(){
		return this.mValue;
	}
	
	/**
	 * Sets the value of the measurement. Does not alter the unit.
	 * @param val The measurement value.
	 */
	public void setValue(double val){
		this.mValue = val;
	}
	
	/**
	 * Sets the unit of the measurement. If different to the old unit, does not automatically adjust the measurement value to suit the new unit.
	 * @param unit The unit to set.
	 */
	public void setUnit(SiStdMeasurementUnit unit){
		// Only the unit label changes. Use checkConvert to rescale the value as well.
		setCheckUnit(unit);
	}
	
	/**
	 * Gets the unit of the measurement.
	 */
	public SiStdMeasurementUnit getUnit(){
		return this.mUnit;
	}
	
	public void setFormat(NumberFormat format){
		setCheckFormat(format);
	}
	
	public NumberFormat getFormat(){
		return this.mNumberFormat;
	}
	
	@Override
	public String toString(){
		return String.format("%s %s", getFormat().format(getValue()), mUnit);
	}
	
	/**
	 * Parses a string to into an instance of the measurement.
	 * @param val The value to set.
	 * @throws NumberFormatException If the string could not be parsed as expected.
	 */
	public void set(String val){
		parse(val);
	}
	
	protected void parse(String value){
		
		if(value == null) throw new NullPointerException("parsed value cannot be null!");
		
		Matcher m = this.mRegexPattern.matcher(value);
		
		// find matches anywhere in the string. The pattern must capture the number in group 1 and
		// an optional unit in group 2.
		if(!m.find()) throw new IllegalArgumentException("parsed value valid: " + value);
		
		// The value is stored before the unit is parsed, so a unit that fails to parse leaves the
		// new value with the old unit.
		setValue(Double.parseDouble(m.group(1)));
		
		// No unit text means the default unit is used.
		if(m.group(2) == null){
			setUnit(this.mDefaultUnit);
			return;
		}
		
		setUnit(this.mDefaultUnit.parse(m.group(2)));
	}
	
	@Override
	public int hashCode(){
		int hash = INITIAL_HASH_CODE;
		hash = HASH_CODE_PRIME * hash + (this.mNumberFormat == null ? 0 : this.mNumberFormat.hashCode());
		// Folds the 64 bits of the double into an int by XOR-ing the high half onto the low half.
		hash = HASH_CODE_PRIME * hash + (int)(Double.doubleToLongBits(this.mValue) ^ (Double.doubleToLongBits(this.mValue) >>> HASH_CODE_ZERO_FILL_RIGHT_SHIFT_BITS));
		hash = HASH_CODE_PRIME * hash + (this.mUnit == null ? 0 : this.mUnit.hashCode());
		return hash;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj == null) return false;
		// Exact class match, so a bitrate never equals a frequency with the same number and unit.
		if(getClass() != obj.getClass()) return false;
		
		final IwAbstractStdMeasurement other = (IwAbstractStdMeasurement) obj;
		
		if(!Objects.equals(this.mNumberFormat, other.mNumberFormat)) return false;
		// Compares bits, so NaN equals NaN and 0.0 differs from -0.0.
		if(Double.doubleToLongBits(this.mValue) != Double.doubleToLongBits(other.mValue)) return false;
		if(!Objects.equals(this.mUnit, other.mUnit)) return false;

		return true;
	}
	
	private void setCheckFormat(NumberFormat format){
		if(format == null) throw new NullPointerException("format cannot be null!");
		this.mNumberFormat = format;
	}
	
	private void setCheckUnit(SiStdMeasurementUnit unit){
		if(unit == null) throw new NullPointerException("unit cannot be null!");
		this.mUnit = unit;
	}
	
	protected IwAbstractStdMeasurement checkConvert(SiStdMeasurementUnit toUnit){
		
		if(toUnit == null) throw new NullPointerException("conversion unit cannot be null!");
		
		// For example, 2 in a unit with multiple 1000, converted to a unit with multiple 1, gives
		// 2000.
		final double val = getValue() * getUnit().getMultiple() / toUnit.getMultiple();
		setValue(val);
		// Changes this instance and returns it; it does not return a copy.
		setUnit(toUnit);
		return this;
	}
}
