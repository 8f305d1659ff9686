/*
 * Pairs each protocol streaming quality with a display label. toString returns that label, so
 * controls that render items by toString show it. getInstance maps a protocol value back to its
 * constant.
 */
package uk.co.valrodor.muse.manager.tidal;

import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;

public enum TidalStreamingQuality {
	LOW(IwUserAccountStreamingQuality.LOW, "Normal (AAC+ 96kbps)"),
	HIGH(IwUserAccountStreamingQuality.HIGH, "High (AAC 320kbps)"),
	LOSSLESS(IwUserAccountStreamingQuality.LOSSLESS, "Lossless (FLAC 1411kbps)");
	
	private final IwUserAccountStreamingQuality	mQuality;
	private final String						mName;
	
	private TidalStreamingQuality(IwUserAccountStreamingQuality quality, String name) {
		mQuality	= quality;
		mName		= name;
	}
	
	public IwUserAccountStreamingQuality getQuality() {
		return mQuality;
	}
	
	public String getName() {
		return mName;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	public static TidalStreamingQuality getInstance(IwUserAccountStreamingQuality quality) {
		
		// A null quality falls back to LOW rather than to null.
		if(quality == null) return LOW;
		
		switch(quality) {
			case LOW: 		return LOW;
			case HIGH:		return HIGH;
			case LOSSLESS: 	return LOSSLESS;
		}
		
		// This is reached only by a protocol constant that the switch does not list, and then it
		// returns null.
		return null;
	}
}
