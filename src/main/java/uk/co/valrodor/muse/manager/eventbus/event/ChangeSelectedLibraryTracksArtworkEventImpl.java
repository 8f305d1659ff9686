/*
 * Immutable holder that returns the artwork string passed to its constructor unchanged, with no
 * null check or conversion.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class ChangeSelectedLibraryTracksArtworkEventImpl implements ChangeSelectedLibraryTracksArtworkEvent {
	
	private final String mData;
	
	public ChangeSelectedLibraryTracksArtworkEventImpl(String data) {
		mData = data;
	}

	@Override
	public String getArtworkData() {
		return mData;
	}

}
