/*
 * Pairs each protocol streaming-quality value with a display label, and maps protocol values back
 * to these constants.
 */
package uk.co.valrodor.muse.manager.deezer;

import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;

public enum DeezerStreamingQuality {
	LOW(IwUserAccountStreamingQuality.LOW, "Normal (AAC)"),
	HIGH(IwUserAccountStreamingQuality.HIGH, "High (AAC)");

	private final IwUserAccountStreamingQuality mQuality;
	private final String mName;

	private DeezerStreamingQuality(final IwUserAccountStreamingQuality quality, final String name) {
		this.mQuality = quality;
		this.mName = name;
	}

	public IwUserAccountStreamingQuality getQuality() {
		return this.mQuality;
	}

	public String getName() {
		return this.mName;
	}

	/**
	 * Returning the label lets controls that render items with toString show it rather than the
	 * constant name.
	 */
	@Override
	public String toString() {
		return getName();
	}

	public static DeezerStreamingQuality getInstance(final IwUserAccountStreamingQuality quality) {
		// A null quality falls back to LOW; any protocol constant other than HIGH or LOW maps to
		// null.
		if (quality == null) {
			return LOW;
		}
		switch (quality) {
			case HIGH:
				return HIGH;
			case LOW:
				return LOW;
			default:
				return null;
		}
	}
}
