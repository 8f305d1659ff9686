/*
 * Adds Tidal tracks to the current player's queue as a background JavaFX Task. Both constructors
 * end with an array of track IDs. call reads the player ID from PlayerStatus when the task runs,
 * not when it is built, then asks TidalAddToPlayerRequestFactory for the request and sends it with
 * no response handler.
 */
package uk.co.valrodor.muse.manager.tidal;

import java.util.List;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.request.TidalAddToPlayerRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public class AddTidalTracksToQueueTask extends Task<Void> {

	private final String[] mTrackIds;

	public AddTidalTracksToQueueTask(List<SiTrack> tracks) {
		if(tracks == null) throw new IllegalArgumentException("tracks cannot be null");
		// The IDs are copied into a new array here, so later changes to the source list do not
		// change what gets queued.
		mTrackIds	= tracks.stream()
							.map(tr -> tr.getID())
							.toArray(String[]::new);
	}
	
	public AddTidalTracksToQueueTask(String...trackIds) {
		if(trackIds == null) throw new IllegalArgumentException("track ids cannot be null");
		mTrackIds	= trackIds;
	}

	@Override
	protected Void call() {

		final MuseRequest request	= TidalAddToPlayerRequestFactory.createRequest(true, PlayerStatus.getInstance().getPlayerId(), mTrackIds);
		MuseManagerProxy.sendCommand(new Command(request, null));
		return null;
	}
}
