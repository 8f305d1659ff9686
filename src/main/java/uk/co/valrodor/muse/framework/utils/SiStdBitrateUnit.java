package uk.co.valrodor.muse.framework.utils;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * represents a measurement suffix of supported units of bitrate
 */
public enum SiStdBitrateUnit implements SiStdMeasurementUnit {
	
	/**-----------------------------------------
	 * CONSTANTS
	 * -----------------------------------------*/
	
	/**
	 * bits per second
	 */
	BITS_PER_SEC("bit/s", 1.0),
	
	/**
	 * kilo bits per second
	 */
	KBITS_PER_SEC("kbit/s", 1000.0),
	
	/**
	 * mega bits per second
	 */
	MBITS_PER_SEC("Mbit/s", 1E06),
	
	/**
	 * giga bits per second
	 */
	GBITS_PER_SEC("Gbit/s", 1E09),
	
	/**
	 * tera bits per second
	 */
	TBITS_PER_SEC("Tbit/s", 1E12);
	
	
	/**
	 * mapping between primary and secondary reverse look up equivalents
	 */
	private static final Map<String, SiStdBitrateUnit> REVERSE_LOOKUP
			= new HashMap<String, SiStdBitrateUnit>();

	static {
		/* populate reverse lookup using all possible shorthand names */
		for( SiStdBitrateUnit u : EnumSet.allOf(SiStdBitrateUnit.class)) {
			// Keys come from the lower-cased display values, e.g. "kbit/s" also yields "kbps",
			// "kbits" and "kibit/s", and the base unit gets "bit/s", "bps" and "bits". Because
			// lookup ignores case, "Mbit/s" and "mbit/s" both map to mega.
			final String si = u.toString().toLowerCase(Locale.ENGLISH);
			/* primary standard representation */
			REVERSE_LOOKUP.put(si, u);
			/* add secondary mappings */
			REVERSE_LOOKUP.put(si.replace(Constants.BITS_PER_SEC_TEXT, "bps"), u);
			REVERSE_LOOKUP.put(si.replace(Constants.BITS_PER_SEC_TEXT, "bits"), u);
            /* the base unit gets no ibit/s alias */
			if(!si.equals(Constants.BITS_PER_SEC_TEXT))
				REVERSE_LOOKUP.put(si.replace(Constants.BITS_PER_SEC_TEXT, "ibit/s"), u);
		}
	}
	
	/**
	 * contains non default unit constants regarding this unit
	 */
	private static class Constants {
		
		/**
		 * text of bits per second unit
		 */
		private static final String BITS_PER_SEC_TEXT = "bit/s";
	}
	
	
	
	
	/**-----------------------------------------
	 * FIELDS
	 * -----------------------------------------*/
	
	/**
	 * representation of the suffix 
	 */
	private final String mValue;
	
	/**
     * multiple for this unit representation based from base unit
	 */
	private final double mMultiple;

	
	
	
	/**-----------------------------------------
	 * CONSTRUCTORS
	 * -----------------------------------------*/
	
	/**
	 * direct instantiation
	 * @param value - display value for this instance
     * @param multiple - multiple for this unit representation from base unit
	 */
	private SiStdBitrateUnit(final String value, final double multiple) { 
		mValue = value;
        // Factor relative to the base unit bit/s, e.g. 320 kbit/s is 320 × 1000 = 320000 bit/s.
        mMultiple = multiple;
	}
	

	/**-----------------------------------------
	 * GETTER/SETTER METHODS
	 * -----------------------------------------*/
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public SiStdBitrateUnit parse(final String val) { return newInstance(val); }
	
	/**
	 * parses the given string for a known representation or non default invariant alias
     * 
	 * @param value - value to search
	 * @return matching unit, or null if unknown
	 */
	public static SiStdBitrateUnit newInstance(final String value) {
		// Null throws; unknown text returns null rather than an exception.
		if(value == null) throw new NullPointerException("bitrate unit cannot be null!");
		// Input is lower-cased and trimmed to match the keys, so " KBPS " resolves to
		// KBITS_PER_SEC.
		return REVERSE_LOOKUP.get(value.toLowerCase(Locale.ENGLISH).trim());
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() { return mValue; }


    /**
	 * {@inheritDoc}
	 */
	@Override
	public double getMultiple() { return mMultiple; }
}
