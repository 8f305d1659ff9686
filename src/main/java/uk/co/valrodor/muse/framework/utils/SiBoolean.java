package uk.co.valrodor.muse.framework.utils;

import java.util.regex.Pattern;

/**
 * This class contains common methods for converting values to and from booleans.
 * 
 */
public class SiBoolean implements Comparable<SiBoolean> {

	/**
	 * Representation of booleans
	 * 
	 */
	public static enum Signal { on, off }

	//---------------------------------------------------
	// Constants
	//---------------------------------------------------
	/**
	 * Integer used to represent the boolean <code>true</code>.
	 */
	public static final String INT_TRUE = "1";
	
	/**
	 * Integer used to represent the boolean <code>false</code>.
	 */
	public static final String INT_FALSE = "0";
	
	/**
	 * The hashCode of false.
	 */
	private static final int FALSE_HASH_CODE = 1237;
	
	/**
	 * The hashCode of true.
	 */
	private static final int TRUE_HASH_CODE = 1231;
	
	/**
	 * Boolean values and their complement.
	 * 
	 * on      -> true, on
	 * true    -> true, on
	 * 1       -> true, on
	 * off     -> false, off
	 * false   -> false, off
	 * 0       -> false, off
	 * < none > -> false, off
	 */
	private static final Pattern PATT   = Pattern.compile("(?i)^\\s*(on|true|1)\\s*$");
	
	//---------------------------------------------------
	// Instance Data
	//---------------------------------------------------
	/**
	 * The boolean value.
	 */
	private final boolean mValue;
	
	//---------------------------------------------------
	// Constructors
	//---------------------------------------------------
	/**
	 * Construct this wrapper using a primitive boolean.
	 * 
	 * @param value          the primitive boolean
	 */
	public SiBoolean(boolean value) {
		this.mValue = value;
	}
	
	/**
	 * Construct this wrapper using a string representation.
	 * 
	 * @param s              the boolean as a string
	 */
	public SiBoolean(String s) {
		// A null string throws here, as it does in parseBoolean.
		this.mValue = parseBoolean(s);
	}
	
	/**
	 * Construct this wrapper using a primitive integer.
	 * 
	 * @param i              the boolean as an integer
	 */
	public SiBoolean(int i) {
		// Only exactly 1 is true; 2 or -1 give false.
		this.mValue = SiBoolean.valueOf(i);
	}
	
	/**
	 * Construct this wrapper using a signal.
	 * 
	 * @param s              the boolean as a signal
	 */
	public SiBoolean(Signal s) {
		// A null signal gives false.
		this.mValue = SiBoolean.booleanValue(s);
	}
	
	//---------------------------------------------------
	// Public Static Methods
	//---------------------------------------------------
	/**
	 * Returns the boolean equivalent of the argument.
	 * 
	 * @param  s             an 'on' will return <code>true</code>.
	 * @return               a '1' will return <code>true</code>.
	 * @return               <code>true</code> will return <code>true</code>.
	 * @return               other values will return <code>false</code>.
	 */
	public static boolean parseBoolean(String s) {
		// Case is ignored and surrounding whitespace is allowed, so " TRUE " and "On" give true,
		// while "yes", "2" and "" give false. A null string throws NullPointerException from the
		// matcher.
		return PATT.matcher(s).find();
	}
	
	/**
	 * Returns the boolean equivalent of the argument, but doesn't complain
	 * if the argument is <code>null</code>.
	 * 
	 * @param  s             an 'on' will return <code>true</code>.
	 * @return               a '1' will return <code>true</code>.
	 * @return               <code>true</code> will return <code>true</code>.
	 * @return               other values will return <code>false</code>.
	 */
	public static boolean parseBooleanQuietly(String s) {
		// Null maps to false here rather than throwing.
		if(s == null) return false;
		return PATT.matcher(s).find();
	}
	
	/**
	 * Returns the signal equivalent of this boolean.
	 * 
	 * @return a signal of 'on' or 'off' depending on the value of this boolean
	 */
	public Signal signalValue() {
		return mValue ? Signal.on : Signal.off;
	}
	
	/**
	 * Returns the value of this boolean.
	 * 
	 * @return the primitive boolean value
	 */
	public boolean booleanValue() {
		return mValue;
	}
	
	/**
	 * Returns the boolean equivalent of the argument.
	 * 
	 * @param s the signal to convert to a boolean
	 * @return <code>true</code> if the signal is 'on', otherwise <code>false</code>
	 */
	public static boolean booleanValue(Signal s) {
		return s == Signal.on;
	}
	
	/**
	 * Returns the boolean equivalent of the argument.
	 * 
	 * @param  s             an 'on' will return <code>true</code>.
	 * @return               a '1' will return <code>true</code>.
	 * @return               <code>true</code> will return <code>true</code>.
	 * @return               other values will return <code>false</code>.
	 */	
	public static boolean valueOf(String s) {
		// Same result as parseBoolean, including the exception for null.
		return Boolean.valueOf(parseBoolean(s));
	}
	
	/**
	 * Convert from the signal to boolean representation.
	 * 
	 * @param  s             the signal to convert
	 * @return the boolean representation of the argument
	 */
	public static boolean valueOf(Signal s) {
		return s == Signal.on;
	}
	
	/**
	 * Returns the boolean equivalent of the argument.
	 * 
	 * @param  i             the integer to convert to boolean value
	 * @return               '<code>true</code>', if the value is equal to '1'
	 */
	public static boolean valueOf(int i) {
		return i == 1;
	}
	
	/**
	 * Convert from boolean primitive to integer representation.
	 * 
	 * @param  b             the value to convert to integer
	 * @return               '1', if the value is <code>true</code>
	 */
	public static int toInt(boolean b) {
		return b ? 1 : 0;
	}
	
	/**
	 * Returns an integer representation of this object's boolean value.
	 * 
	 * @return     an integer representation of this object's boolean value
	 */
	public int toInt() {
		return SiBoolean.toInt(mValue);
	}
	
	// Formatting
	
	/**
	 * Convert to string.
	 * 
	 * @param  b             the value to represent as a string
	 * @return               a String object representing the specified boolean
	 */
	public static String toString(boolean b) {
		return Boolean.toString(b);
	}
	
	/**
	 * Convert to the signal representation.
	 * 
	 * @param  b             the value to convert to a signal representation
	 * @return               the signal represetation of the argument
	 */
	public static String toSignalString(boolean b) {
		// Enum names are lower case, so this gives "on" or "off", and parseBoolean maps both back
		// to the original value.
		return b ? Signal.on.toString() : Signal.off.toString();
	}
	
	/**
	 * Converts to the integer representation '0' or '1'.
	 * 
	 * @param  b             the value to represent
	 * @return               '1', if the value is <code>true</code>, '0', otherwise
	 */
	public static String toIntString(boolean b) {
		return b ? INT_TRUE : INT_FALSE;
	}
	
	/**
	 * Convert to string.
	 * 
	 * @param  s             the signal to convert to a string representation
	 * @return               a String object representing the specified signal
	 */	
	public static String toString(Signal s) {
		// A null signal throws here, while toBooleanString maps null to "false".
		return s.toString();
	}
	
	/**
	 * Convert the signal value to a boolean string.
	 * 
	 * @param  s             the signal to convert to a string representation
	 * @return               <code>true</code> or <code>false</code> depending on the signal value
	 */		
	public static String toBooleanString(Signal s) {
		// Any value other than on, null included, gives "false".
		return (s == Signal.on) ? Boolean.toString(true) : Boolean.toString(false);
	}
	
	/**
	 * Convert to string.
	 * 
	 * @return               a String object representing this object's boolean value
	 */
	@Override
	public String toString() {
		return SiBoolean.toString(mValue);
	}
	
	/**
	 * Converts to the signal representation.
	 * 
	 * @return               the signal value represented as a string
	 */
	public String toSignalString() {
		return SiBoolean.toSignalString(mValue);
	}
	
	/**
	 * Converts to the integer representation '0' or '1'.
	 * 
	 * @return the integer representation
	 */
	public String toIntString() {
		return SiBoolean.toIntString(mValue);
	}
	
	/**
	 * Convert to the signal representation.
	 * 
	 * @param  val           the value to convert to a signal representation
	 * @return               the signal represetation of the argument
	 */
	public static Signal toSignal(boolean val) {
		return val ? Signal.on : Signal.off;
	}
	
	// Implementations of Java Interfaces
	
	@Override
	public int compareTo(SiBoolean o) {
		// false orders before true, as with Boolean.compare. A null argument throws
		// NullPointerException.
		if(mValue && !o.booleanValue()) return 1;
		if(mValue == o.booleanValue()) return 0;
		return -1;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equality uses the value only, consistent with compareTo and hashCode.
		if(!(o instanceof SiBoolean)) return false;
		return (((SiBoolean)o).booleanValue() == mValue);
	}
	
	@Override
	public int hashCode() {
		// 1231 and 1237 are the codes Boolean.hashCode uses, so an instance hashes like the
		// Boolean of the same value.
		return mValue ? TRUE_HASH_CODE : FALSE_HASH_CODE;
	}
}
