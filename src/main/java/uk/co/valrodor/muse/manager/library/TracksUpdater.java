/*
 * Requests fresh track lists over the Muse connection and republishes them as event bus events on
 * the JavaFX thread. Library tracks are fetched with a direct send through MuseManagerProxy. Queue
 * tracks for the current player go through a shared rate-limited sender, which shutdown closes.
 */
package uk.co.valrodor.muse.manager.library;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.protocol.SiGetPlayerTracksResponse2;
import uk.co.valrodor.muse.framework.protocol.SiGetTracksResponse2;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.io.response.MuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.UpdateQueueTracksEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdateTracksEventImpl;
import uk.co.valrodor.muse.manager.request.PlayerTracksRequestFactory;
import uk.co.valrodor.muse.manager.request.RateLimitedCommandSender;
import uk.co.valrodor.muse.manager.request.TracksRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;

public final class TracksUpdater {

    /**
     * Single sender shared by every updateLibraryQueue call and constructed with 300; its limiting
     * behaviour lives in RateLimitedCommandSender.
     */
    private static final RateLimitedCommandSender PLAYER_TRACKS_REQUEST_HANDLER = new RateLimitedCommandSender(300);

    private TracksUpdater() {

    }

    public static void update() {
        MuseResponse resp = new AbstractMuseResponse<SiGetTracksResponse2>() {
            @Override
            public void onResponse(final SiGetTracksResponse2 response) {
                // runLater moves the event post onto the JavaFX thread whatever thread delivers
                // the response, so subscribers can update UI state.
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        EventBusSingleton.getInstance().post(new UpdateTracksEventImpl(response.getTracks()));
                    }
                });
            }
        };
        MuseManagerProxy.sendCommand(new Command(TracksRequestFactory.createRequest(), resp));
    }

    public static void updateLibraryQueue() {
        MuseResponse resp = new AbstractMuseResponse<SiGetPlayerTracksResponse2>() {
            @Override
            public void onResponse(final SiGetPlayerTracksResponse2 response) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        EventBusSingleton.getInstance().post(new UpdateQueueTracksEventImpl(response.getTracks()));
                    }
                });
            }
        };
        // The player id is read when this method is called, so the request targets whichever
        // player PlayerStatus holds at that moment.
        PLAYER_TRACKS_REQUEST_HANDLER.submit(new Command(PlayerTracksRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId()), resp));
    }

    public static void shutdown() {
        // Closes the shared sender; the field is static and final, so no later queue update gets a
        // new sender.
        PLAYER_TRACKS_REQUEST_HANDLER.close();
    }
}
