/*
 * Fetches the playlist list from the server and republishes it on the event bus. A static
 * initializer registers a subscriber once, when the class loads, so each later refresh event that
 * includes playlists calls update. update sends a playlists request through the proxy. Its
 * response callback passes the list on to be posted as an update event on the JavaFX application
 * thread.
 */
package uk.co.valrodor.muse.manager.playlist;

import java.util.List;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.SiGetPlaylistsResponse3;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.RefreshContentEvent;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistsEventImpl;
import uk.co.valrodor.muse.manager.eventbus.subscriber.RefreshContentEventSubscriber;
import uk.co.valrodor.muse.manager.request.PlaylistsRequest3Factory;

public final class PlaylistsUpdater {

	static {
		EventBusSingleton.getInstance().register(new RefreshContentEventSubscriber() {
			@Override
			public void handleRefreshContentEvent(RefreshContentEvent event) {
				if (event.getRefreshTypes().contains(RefreshContentEvent.RefreshType.PLAYLISTS)) PlaylistsUpdater.update();
			}
		});
	}
	
	private PlaylistsUpdater() {
		// can't instantiate
	}

	public static void update() {
		MuseResponse response = new AbstractMuseResponse<SiGetPlaylistsResponse3>() {
			@Override
			public void onResponse(SiGetPlaylistsResponse3 response) {
				sendUpdatePlaylistsEvent(response.getPlaylists());
			}
		};
		MuseManagerProxy.sendCommand(new Command(PlaylistsRequest3Factory.createRequest(), response));
	}
	
	private static void sendUpdatePlaylistsEvent(final List<SiPlaylist> response) {
		// runLater delivers the event on the JavaFX application thread whatever thread runs
		// onResponse, so subscribers can update UI nodes directly.
		Platform.runLater(() -> {
			EventBusSingleton.getInstance().post(new UpdatePlaylistsEventImpl(response));
		});
	}
}
