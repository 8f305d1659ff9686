/*
 * Fills in the insert step that AbstractAddTracksToPlaylistTask calls with the tracks to add to a
 * playlist. The playlist's smart type chooses the message. A streaming-account playlist gets a
 * generic streaming request that carries the full track objects. Any other playlist gets a Tidal
 * request that carries only track IDs. In both cases the command is sent with no response handler,
 * so the outcome is not reported back.
 */
package uk.co.valrodor.muse.manager.tidal;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwAddToStreamingPlaylistRequest;
import uk.co.valrodor.muse.framework.protocol.tidal.library.IwAddTidalTracksToPlaylistRequest;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.playlist.tracks.AbstractAddTracksToPlaylistTask;

public class AddTidalTracksToPlaylistTask extends AbstractAddTracksToPlaylistTask {

	public AddTidalTracksToPlaylistTask(SiPlaylist playlist, List<SiTrack> tracks) {
		super(playlist, tracks);
	}

	public AddTidalTracksToPlaylistTask(SiPlaylist playlist, SiTrack... tracks) {
		super(playlist, Arrays.asList(tracks));
	}

	@Override
	protected void sendInsertTracksRequest(SiPlaylist playlist, List<SiTrack> insertTracks) {

		// A null list sends nothing, but an empty list still sends a request that has no tracks in
		// it.
		if(insertTracks == null) return;

		// Only this smart type takes the streaming request; every other type, including non-smart
		// playlists, goes to the Tidal branch.
		if(playlist.getSmartType() == SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST) {

			IwAddToStreamingPlaylistRequest request	= new IwAddToStreamingPlaylistRequest();
			request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
			request.setItems(insertTracks);
			request.setPlaylistID(playlist.getID());
			MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		}
		else {
			
			IwAddTidalTracksToPlaylistRequest request	= new IwAddTidalTracksToPlaylistRequest();
			request.setClientID(request.getClass().getSimpleName() + System.identityHashCode(request));
			request.setUserIDs(Arrays.asList("0"));
			request.setPlaylistID(playlist.getID());
			// IDs are mapped in list order, so three tracks give three IDs in the same order.
			request.setTrackIDs(insertTracks.stream().map(tr -> tr.getID()).collect(Collectors.toList()));
			MuseManagerProxy.sendCommand(new Command(new MuseRequest(request), null));
		}
	}
}
