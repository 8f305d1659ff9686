/*
 * Models a frequency as a value, a unit and a number format on top of the shared frequency base.
 * Text is read with a case-insensitive pattern: a decimal number, optionally followed by a
 * prefixed hertz symbol. Every constructor first sets hertz and a format, and only then applies
 * any value, unit or parsed text.
 */
package uk.co.valrodor.muse.framework.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public final class SiStdFrequency extends IwAbstractFrequency{

	private static final Pattern REGEX_PATT;
	static {
		REGEX_PATT = Pattern.compile("(?i)([0-9]+(?:\\.[0-9]+)?)(?:\\s*((?:[dcmnpfazyhkgte\\u03BC]|da)?Hz))?");
	}
	
	private static final NumberFormat DEFAULT_NUM_FORMAT = new DecimalFormat("#.#");
	
	/**
	 * The "#.#" pattern alone allows one fractional digit, so a value such as 1e-24 would format
	 * as 0; 340 places keep the full digits of small doubles.
	 */
	private static final int MAXIMUM_FRACTION_DIGITS = 340;
	static {
		DEFAULT_NUM_FORMAT.setMaximumFractionDigits(MAXIMUM_FRACTION_DIGITS);		
	}
	
	public SiStdFrequency() {
		this(DEFAULT_NUM_FORMAT);
	}
	
	public SiStdFrequency(final SiStdFrequencyUnit unit) {
		this(DEFAULT_NUM_FORMAT);
		setUnit(unit);
	}
	
	public SiStdFrequency(final NumberFormat format) {
		super(REGEX_PATT, SiStdFrequencyUnit.HERTZ);
		setFormat(format);
	}
	
	public SiStdFrequency(final IwAbstractFrequency instance) {
		this(instance.getFormat(), instance.getValue(), (SiStdFrequencyUnit)instance.getUnit());
	}
		
	public SiStdFrequency(final String frequency) {
		this(DEFAULT_NUM_FORMAT, frequency);
	}
	
	public SiStdFrequency(final NumberFormat format, final double frequency, final SiStdFrequencyUnit unit) {
		this(format);
		setValue(frequency);
		setUnit(unit);
	}
	
	public SiStdFrequency(final NumberFormat format, final String frequency) {
		this(format);
		parse(frequency);
	}
	
	@Override
	public void convertTo(final SiStdMeasurementUnit unit) {
		checkConvert(unit);
	}
	
	@Override
	public IwAbstractStdMeasurement convertCopy(SiStdMeasurementUnit unit) {
		// The conversion runs on a copy made by the copy constructor, and the copy's checkConvert
		// result is returned.
		return new SiStdFrequency(this).checkConvert(unit);
	}
}
