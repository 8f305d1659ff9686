package uk.co.valrodor.muse.framework.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

/**
 * <p>
 * represents a standardized sound bitrate type which extends {@link IwAbstractBitrate}
 * and implements its contracted methods to provide standard conversion functionality
 * </p>
 */
public final class SiStdBitrate extends IwAbstractBitrate {

	

    /**
	 * regex pattern to parse a bitrate value with an optional unit suffix
	 * such as kbit/s, kbps, kbits or kibit/s
	 */
	private static final Pattern REGEX_PATT =
			Pattern.compile("(?i)([0-9]+(?:\\.[0-9]+)?)(?:\\s*([kmgt]?(?:bps|bit/s|ibit/s|bits)))?");
    
	
	/**
	 * default number format
	 */
	private static final NumberFormat DEFAULT_NUM_FORMAT = new DecimalFormat("#.#");
    
	/**
	 * maximum fraction digits of the default number format
	 */
	private static final int MAXIMUM_FRACTION_DIGITS = 340;

	
	/**--------------------------------------------
	 * CLINIT
	 * --------------------------------------------*/
	static {
		/* set the maximum fraction digits of the default format */
		DEFAULT_NUM_FORMAT.setMaximumFractionDigits(MAXIMUM_FRACTION_DIGITS);
	}
	
	
	/**--------------------------------------------
	 * CONSTRUCTORS
	 * --------------------------------------------*/
	
    /**
     * Creates a new <code>SiStdBitrate</code> instance with default num format and
     * bits as default unit
     */
    public SiStdBitrate() {
        /* cascade to other constructor */
        this(DEFAULT_NUM_FORMAT);
    }

	/**
     * Creates a new <code>SiStdBitrate</code> instance with default num format and the given unit
     * @param unit - unit to use
     */
    public SiStdBitrate(final SiStdBitrateUnit unit) {
        // The unit is set after the delegating constructor, which installs bit/s as the default.
        this(DEFAULT_NUM_FORMAT);
        setUnit(unit);
    }
    
    /**
     * Creates a new <code>SiStdBitrate</code> instance with the settings from the given instance
     * @param instance - instance to borrow settings from
     */
    public SiStdBitrate(final IwAbstractBitrate instance) {
        // The cast requires the source unit to be a SiStdBitrateUnit, otherwise it throws
        // ClassCastException. convertCopy relies on this constructor to convert a copy while
        // leaving the original unchanged.
        this(instance.getFormat(), 
                instance.getValue(), 
                (SiStdBitrateUnit) instance.getUnit());
    }

    /**
     * Creates a new <code>SiStdBitrate</code> instance with the given parameters
     * @param format - instance num format to use
     * @see java.text.NumberFormat
     */
    public SiStdBitrate(final NumberFormat format) {
        // REGEX_PATT accepts a number with an optional decimal part and an optional unit,
        // case-insensitively, e.g. "128", "320 kbps", "1.5Mbit/s" or "64 kibit/s". bit/s stays the
        // unit until another is set.
        super(REGEX_PATT, SiStdBitrateUnit.BITS_PER_SEC);
        
        // Most constructors pass the single static DEFAULT_NUM_FORMAT here: "#.#" with up to 340
        // fraction digits.
        setFormat(format);
    }

    /** 
     * Creates a new <code>SiStdBitrate</code> instance with a default num format and the bitrate parsed from
     * the given string
     * @param bitrate - string representation of bitrate to parse
     */
    public SiStdBitrate(final String bitrate) { this(DEFAULT_NUM_FORMAT, bitrate); }
    
    /**
     * Creates a new <code>SiStdBitrate</code> instance with the given parameters
     * @param bitrate - measured bitrate to set
     */
    public SiStdBitrate(final double bitrate) { this(DEFAULT_NUM_FORMAT, bitrate); }
    
    /**
     * Creates a new <code>SiStdBitrate</code> instance with the given parameters
     * @param format - instance num format to use
     * @param bitrate - measured bitrate to set
     * @see java.text.NumberFormat
     */
    public SiStdBitrate(final NumberFormat format, final double bitrate) {
        /* cascade to constructor that accepts format */
        this(format);
        /* set value */
        setValue(bitrate);
    }
    
    /** 
     * Creates a new <code>SiStdBitrate</code> instance with the bitrate parsed from
     * the given string
     * @param format - number format to use
     * @param bitrate - string representation of bitrate to parse
     */
    public SiStdBitrate(final NumberFormat format, final String bitrate) {
        /* cascade to default constructor */
        this(format);
        /* parse value */
        parse(bitrate);
    }
    
    /**
     * Creates a new <code>SiStdBitrate</code> instance with the default num format, the given
     * value and unit
     * @param bitrate - bitrate to set
     * @param unit - unit
     */
    public SiStdBitrate(final double bitrate, final SiStdBitrateUnit unit) { this(DEFAULT_NUM_FORMAT, bitrate, unit); }

    /**
     * Creates a new <code>SiStdBitrate</code> instance with the given
     * parameters
	 * @param format - instance num format to use
     * @param bitrate - value to set
     * @param unit - unit to use
     * @see java.text.NumberFormat
     */
    public SiStdBitrate(final NumberFormat format, final double bitrate, final SiStdBitrateUnit unit) {
        /* cascade to default constructor */
        this(format);
        /* set value and then unit */
        setValue(bitrate);
        setUnit(unit);
    }
    
	
    /**--------------------------------------------
	 * OVERRIDE METHODS
	 * --------------------------------------------*/
	
    /**
     * retrieve the default num format implementation for this instance where the maximumFractionDigits
	 * property has already been set
     */
	public NumberFormat getDefaultFormat() { return DEFAULT_NUM_FORMAT; }
	

	/**
     * {@inheritDoc}
     */
    @Override
    public void convertTo(final SiStdMeasurementUnit newUnit) { checkConvert(newUnit); }
    

    /**
     * {@inheritDoc}
     * the return value is a converted copy, not this instance
     */
	@Override
    public IwAbstractStdMeasurement convertCopy(final SiStdMeasurementUnit newUnit) { 
        /* cant modify the primary this, return the copy */
		return new SiStdBitrate(this).checkConvert(newUnit); 
    }

}
