/*
 * Lists the SI frequency units from yocto- to yottahertz, each with its symbol and its factor
 * against one hertz. A static block fills a lookup table with each symbol and its recapitalised
 * hertz spellings. newInstance first tries an exact lookup in that table, then a pattern search
 * with case fallbacks on the captured prefix.
 */
package uk.co.valrodor.muse.framework.utils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum SiStdFrequencyUnit implements SiStdMeasurementUnit{

	YOCTOHERTZ("yHz", 1e-24), // y
	ZEPTOHERTZ("zHz", 1e-21), // z
	ATTOHERTZ("aHz", 1e-18), // a
	FEMTOHERTZ("fHz", 1e-15), // f
	PICOHERTZ("pHz", 1e-12), // p
	NANOHERTZ("nHz", 1e-9), // n	
	MICROHERTZ("\u03BCHz", 1e-6), // unicode "\u00B5" - µ, unicode "\u03BC" μ
	MILLIHERTZ("mHz", 0.001), // m
	CENTIHERTZ("cHz", 0.01), // c
	DECIHERTZ("dHz", 0.1), // d
	HERTZ("Hz", 1.0d), // none
	DECAHERTZ("daHz", 10.0d), // da
	HECTOHERTZ("hHz", 100.0d), // h
	KILOHERTZ("kHz", 1000d), // k
	MEGAHERTZ("MHz", 1e6), // M
	GIGAHERTZ("GHz", 1e9), // G
	TERAHERTZ("THz", 1e12), // T
	PETAHERTZ("PHz", 1e15), // P
	EXAHERTZ("EHz", 1e18), // E
	ZETTAHERTZ("ZHz", 1e21), // Z
	YOTTAHERTZ("YHz", 1e24), // Y
	;
	
	private static final Map<String, SiStdFrequencyUnit> REVERSE_LOOKUP;
	
	private static final Pattern REGEX_PATT;
	
	private final String mValue;
	private final double mMultiple;
	static {
		REVERSE_LOOKUP = new HashMap<>();
		// Case-insensitive, so one letter covers both prefixes that share it, such as m for milli
		// and mega; the micro sign comes from MICROHERTZ's own symbol. Because find() is used
		// later, the unit may sit inside longer text such as "12 kHz".
		REGEX_PATT = Pattern.compile("(?i)\\s*([dcmnpfazyhkgte" + MICROHERTZ.toString().charAt(0) + "]|da)?Hz\\s*");
		for (SiStdFrequencyUnit u : EnumSet.allOf(SiStdFrequencyUnit.class)) {
			final String key = u.toString();
			REVERSE_LOOKUP.put(key, u);
			// For "kHz" this adds "khz", "kHZ" and "khZ" as keys, so common miscapitalisations of
			// the hertz part resolve without the pattern.
			REVERSE_LOOKUP.put(key.replace(Constants.HERTZ_TEXT, "hz"), u);
			REVERSE_LOOKUP.put(key.replace(Constants.HERTZ_TEXT, "HZ"), u);
			REVERSE_LOOKUP.put(key.replace(Constants.HERTZ_TEXT, "hZ"), u);
		}
	}
	
	private SiStdFrequencyUnit(final String value, double multiple) {
		mValue = value;
		mMultiple = multiple;
	}
	
	@Override
	public double getMultiple() {
		return mMultiple;
	}
	
	@Override
	public SiStdFrequencyUnit parse(String val) {
		return newInstance(val);
	}
	
	public static SiStdFrequencyUnit newInstance(final String value) {
		if (value == null) {
			throw new NullPointerException("frequency unit cannot be null!");
		} 			
		// first check strict case sensitive, and variants for other possible
		// capitalisations.. if nothing found then go to less strict parsing
		SiStdFrequencyUnit u = REVERSE_LOOKUP.get(value);
		final Matcher m;
		if (u != null) {
			return u;
		} else if (!(m = REGEX_PATT.matcher(value)).find()) {
			return null;
		} else if (m.group(1) == null) {
			return REVERSE_LOOKUP.get("Hz");
		} else if ((u = REVERSE_LOOKUP.get(m.group(1) + "Hz")) != null) {
			return u;
		} else if ((u = REVERSE_LOOKUP.get(m.group(1).toUpperCase(Locale.ENGLISH) + "Hz")) != null) {
			return u;
		}
		return REVERSE_LOOKUP.get(m.group(1).toLowerCase(Locale.ENGLISH) + "Hz");
	}
	
	@Override
	public String toString() {
		return mValue;
	}
	
	private static class Constants {
		private static final String HERTZ_TEXT = "Hz";
	}
}
