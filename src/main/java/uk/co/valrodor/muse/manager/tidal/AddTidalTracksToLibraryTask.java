/*
 * Asks the server to add a set of Tidal tracks to the library, as a JavaFX Task meant for a worker
 * thread. Both constructors reduce the tracks to ID strings. call builds one request and passes it
 * to MuseManagerProxy with no response handler, so nothing reports back.
 */
package uk.co.valrodor.muse.manager.tidal;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.concurrent.Task;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.tidal.library.IwAddTidalTracksToLibraryRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;

public class AddTidalTracksToLibraryTask extends Task<Void> {

	private final List<String> mTrackIds;

	public AddTidalTracksToLibraryTask(List<String> trackIds) {
		if(trackIds == null) throw new IllegalArgumentException("track ids cannot be null");
		mTrackIds	= trackIds;
	}
	
	/**
	 * Maps each track to its ID before delegating. A null array throws from Arrays.stream before
	 * the list constructor's null check is reached.
	 */
	public AddTidalTracksToLibraryTask(SiTrack...tracks) {
		this(Arrays.stream(tracks)
				   .map(tr -> tr.getID())
				   .collect(Collectors.toList()));
	}

	@Override
	protected Void call() {

		final IwAddTidalTracksToLibraryRequest request	= new IwAddTidalTracksToLibraryRequest();
		request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
		// The user list holds the single entry "0", the same user ID the other requests here send.
		request.setUserIDs(Arrays.asList("0"));
		request.setTrackIDs(mTrackIds);

		MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		return null;
	}
}
