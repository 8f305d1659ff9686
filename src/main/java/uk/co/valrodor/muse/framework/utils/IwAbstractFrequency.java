package uk.co.valrodor.muse.framework.utils;

import java.util.regex.Pattern;

/**
 * Abstract class representing a frequency measurement.
 */

public abstract class IwAbstractFrequency extends IwAbstractStdMeasurement {
	
	/**
	 * Constructor for the frequency abstract class.
	 * @param patt A frequency regex pattern.
	 * @param defaultUnit The default frequency unit.
	 */
	public IwAbstractFrequency(Pattern patt, SiStdFrequencyUnit defaultUnit){
		// Only frequency units are accepted as the default unit here.
		super(patt, defaultUnit);
	}
}
