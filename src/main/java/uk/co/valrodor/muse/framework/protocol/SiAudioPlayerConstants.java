/*
 * Holds a shared audio player constant; the private constructor blocks instantiation.
 */
package uk.co.valrodor.muse.framework.protocol;

public final class SiAudioPlayerConstants {
	
	public static final int PIVOT_NOW_PLAYING = -10;
	
	private SiAudioPlayerConstants() {
		super();
	}
	
}
