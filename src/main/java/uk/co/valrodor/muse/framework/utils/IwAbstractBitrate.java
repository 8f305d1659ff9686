package uk.co.valrodor.muse.framework.utils;

import java.util.regex.Pattern;

/**
 * Abstract class representing a bitrate measurement.
 */

public abstract class IwAbstractBitrate extends IwAbstractStdMeasurement{

	/**
	 * Constructor for the bit rate abstract class.
	 * @param patt A bit rate regex pattern.
	 * @param defaultUnit The default bit rate unit.
	 */
	public IwAbstractBitrate(Pattern patt, SiStdBitrateUnit defaultUnit){
		// Only bitrate units are accepted as the default unit here.
		super(patt, defaultUnit);
	}
}
