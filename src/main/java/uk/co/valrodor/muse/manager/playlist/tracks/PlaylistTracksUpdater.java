/*
 * Static helper that reloads a playlist's tracks. It first posts an empty update event, then
 * requests the tracks, and when the reply arrives it posts an update with the playlist and its
 * tracks on the JavaFX application thread. It remembers the last playlist it requested so that the
 * no-argument update can repeat that request.
 */
package uk.co.valrodor.muse.manager.playlist.tracks;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistTracksResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistTracksEventImpl;
import uk.co.valrodor.muse.manager.request.PlaylistTracksRequestFactory;

public final class PlaylistTracksUpdater {

	private PlaylistTracksUpdater() {}

	/**
	 * Set only after a request is sent, so a null or ID-less playlist never replaces it.
	 */
	private static SiPlaylist lastPlaylist;
	
	public static void update(final SiPlaylist playlist) {
		// Posted before the checks, so listeners are cleared even when the playlist is null or has
		// no ID and nothing is requested.
		EventBusSingleton.getInstance().post(new UpdatePlaylistTracksEventImpl(null, null));
		if (playlist == null || playlist.getID() == null){
			return;
		}
		MuseResponse<SiGetPlaylistTracksResponse> response = new AbstractMuseResponse<SiGetPlaylistTracksResponse>() {
			@Override
			public void onResponse(final SiGetPlaylistTracksResponse response) {
				// The reply is handed to the JavaFX application thread before posting, so
				// subscribers that touch the UI run there.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						EventBusSingleton.getInstance().post(
								new UpdatePlaylistTracksEventImpl(playlist, response.getTracks()));
					}
				});
			}
		};

		MuseManagerProxy.sendCommand(new Command(
				PlaylistTracksRequestFactory.createRequest(playlist.getID()),
				response));
		lastPlaylist = playlist;
	}
	
	public static void update() {
		// Before any successful request, lastPlaylist is null, so this call only posts the empty
		// update event.
		update(lastPlaylist);
	}
}
