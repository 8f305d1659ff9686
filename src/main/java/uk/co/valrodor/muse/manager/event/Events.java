/*
 * Connects Muse server events to handlers and asks the server to start or stop sending them for a
 * player. Both register methods first map all nine event names to handlers through ResponseHandler
 * and only then send the register request. registerForEventsRequest takes every handler, plus the
 * handler for the registration reply, from the caller. registerForEvents builds defaults that turn
 * each event into an event-bus post, or a StreamingAccount refresh for OAuth login status, run on
 * the JavaFX application thread, and it ignores the reply. unregisterForEvents only sends the
 * unregister request.
 */
package uk.co.valrodor.muse.manager.event;

import javafx.application.Platform;

import uk.co.valrodor.muse.framework.protocol.IwServiceArtworkStatus;
import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectArtworkStatus;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextChangedEvent;
import uk.co.valrodor.muse.framework.protocol.SiPlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiRadioStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiRegisterForEventsResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatusEvent;
import uk.co.valrodor.muse.framework.protocol.streaming.IwOAuthLoginStatusEvent;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.ResponseHandler;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.DeezerRadioStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.LibraryStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.PlayerContextChangedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.RadioStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceArtworkEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectArtworkEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectStatusEventImpl;
import uk.co.valrodor.muse.manager.request.RegisterForEventsRequestFactory;
import uk.co.valrodor.muse.manager.request.UnRegisterForEventsRequestFactory;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

/*
 * Groups the registration of handlers for Muse events.
 */
public final class Events {

    /**
     * Event-name keys passed to ResponseHandler.mapEventToResponse; both register methods map each
     * of these nine.
     */
    public static final String PLAYER_STATUS = "playerStatus";
    public static final String RADIO_STATUS = "radioStatus";
    public static final String DEEZER_RADIO_STATUS = "deezerRadioStatus";
    public static final String PLAYER_CONTEXT_CHANGED = "playerContextChanged";
    public static final String OAUTH_LOGIN_STATUS = "oAuthLoginStatus";
    /**
     * The string is "servicePlayerStatus", not the constant's name; the string is what serves as
     * the key.
     */
    public static final String SERVICE_STATUS = "servicePlayerStatus";
    public static final String SERVICE_ARTWORK_STATUS = "serviceArtworkStatus";
    public static final String TIDAL_CONNECT_STATUS = "tidalConnectPlayerStatus";
    public static final String TIDAL_CONNECT_ARTWORK_STATUS = "tidalConnectArtworkStatus";

    private Events() {
        /* private constructor to prevent instantiation */
    }

    /**
     * Caller-supplied variant: the nine handlers are mapped in parameter order, and response
     * receives the server's SiRegisterForEventsResponse to the register request built for
     * playerId.
     */
    public static void registerForEventsRequest(String playerId,
                                                AbstractMuseResponse<SiPlayerStatusEvent> playerEventHandler,
                                                AbstractMuseResponse<SiRadioStatusEvent> radioEventHandler,
                                                AbstractMuseResponse<IwDeezerRadioStatusEvent> deezerRadioEventHandler,
                                                AbstractMuseResponse<SiPlayerContextChangedEvent> contextChangedEventHandler,
                                                AbstractMuseResponse<IwOAuthLoginStatusEvent> oAuthEventStatus,
                                                AbstractMuseResponse<IwServicePlayerStatusEvent> serviceStatus,
                                                AbstractMuseResponse<IwServiceArtworkStatus> serviceArtworkStatus,
                                                AbstractMuseResponse<IwTidalConnectPlayerStatusEvent> tidalConnectStatus,
                                                AbstractMuseResponse<IwTidalConnectArtworkStatus> tidalConnectArtworkStatus,
                                                AbstractMuseResponse<SiRegisterForEventsResponse> response) {
        // Mapping comes before the request; sending first could let an early event arrive before
        // its handler is mapped.
        ResponseHandler.mapEventToResponse(PLAYER_STATUS, playerEventHandler);
        ResponseHandler.mapEventToResponse(RADIO_STATUS, radioEventHandler);
        ResponseHandler.mapEventToResponse(DEEZER_RADIO_STATUS, deezerRadioEventHandler);
        ResponseHandler.mapEventToResponse(PLAYER_CONTEXT_CHANGED, contextChangedEventHandler);
        ResponseHandler.mapEventToResponse(OAUTH_LOGIN_STATUS, oAuthEventStatus);
        ResponseHandler.mapEventToResponse(SERVICE_STATUS, serviceStatus);
        ResponseHandler.mapEventToResponse(SERVICE_ARTWORK_STATUS, serviceArtworkStatus);
        ResponseHandler.mapEventToResponse(TIDAL_CONNECT_STATUS, tidalConnectStatus);
        ResponseHandler.mapEventToResponse(TIDAL_CONNECT_ARTWORK_STATUS, tidalConnectArtworkStatus);
        MuseRequest request = RegisterForEventsRequestFactory.getRegisterForEventsRequest(playerId);
        // Unlike registerForEvents, the registration reply here goes to the caller's handler.
        MuseManagerProxy.sendCommand(new Command(request, response));
    }

    /**
     * Default variant: each call builds fresh handler instances, and the register request is sent
     * with a null response, so its reply is not handled.
     */
    public static void registerForEvents(String playerId) {
        ResponseHandler.mapEventToResponse(PLAYER_STATUS, getPlayerEventHandler());
        ResponseHandler.mapEventToResponse(RADIO_STATUS, getRadioEventHandler());
        ResponseHandler.mapEventToResponse(DEEZER_RADIO_STATUS, getDeezerRadioEventHandler());
        ResponseHandler.mapEventToResponse(PLAYER_CONTEXT_CHANGED, getContextChangedEventHandler());
        ResponseHandler.mapEventToResponse(OAUTH_LOGIN_STATUS, getOAuthLoginEventHandler());
        ResponseHandler.mapEventToResponse(SERVICE_STATUS, getServiceStatusEventHandler());
        ResponseHandler.mapEventToResponse(SERVICE_ARTWORK_STATUS, getServiceArtworkStatusEventHandler());
        ResponseHandler.mapEventToResponse(TIDAL_CONNECT_STATUS, getTidalConnectStatusEventHandler());
        ResponseHandler.mapEventToResponse(TIDAL_CONNECT_ARTWORK_STATUS, getTidalConnectArtworkStatusEventHandler());
        MuseRequest request = RegisterForEventsRequestFactory.getRegisterForEventsRequest(playerId);
        MuseManagerProxy.sendCommand(new Command(request, null));
    }

    /**
     * No handler mappings are removed here; those set by either register method stay mapped.
     */
    public static void unregisterForEvents(String playerId) {
        MuseRequest request = UnRegisterForEventsRequestFactory.getUnRegisterForEventsRequest(playerId);

        MuseManagerProxy.sendCommand(new Command(request, null));
    }

    /**
     * Each handler factory returns a new anonymous response. Posting is wrapped in
     * Platform.runLater so the bus post happens on the JavaFX application thread, whichever thread
     * delivered the event.
     */
    private static AbstractMuseResponse<IwServicePlayerStatusEvent> getServiceStatusEventHandler() {
        return new AbstractMuseResponse<IwServicePlayerStatusEvent>() {
            @Override
            public void onResponse(IwServicePlayerStatusEvent response) {
                // The whole service status message is wrapped unchanged; the artwork and TIDAL
                // Connect handlers below do the same with theirs.
                Platform.runLater(() -> EventBusSingleton.getInstance().post(new ServiceStatusEventImpl(response)));
            }
        };
    }

    private static AbstractMuseResponse<IwServiceArtworkStatus> getServiceArtworkStatusEventHandler() {
        return new AbstractMuseResponse<IwServiceArtworkStatus>() {
            @Override
            public void onResponse(IwServiceArtworkStatus response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(new ServiceArtworkEventImpl(response)));
            }
        };
    }

    private static AbstractMuseResponse<IwTidalConnectPlayerStatusEvent> getTidalConnectStatusEventHandler() {
        return new AbstractMuseResponse<IwTidalConnectPlayerStatusEvent>() {
            @Override
            public void onResponse(IwTidalConnectPlayerStatusEvent response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(new TidalConnectStatusEventImpl(response)));
            }
        };
    }

    private static AbstractMuseResponse<IwTidalConnectArtworkStatus> getTidalConnectArtworkStatusEventHandler() {
        return new AbstractMuseResponse<IwTidalConnectArtworkStatus>() {
            @Override
            public void onResponse(IwTidalConnectArtworkStatus response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(new TidalConnectArtworkEventImpl(response)));
            }
        };
    }

    /**
     * Player status events are republished as LibraryStatusEventImpl carrying only
     * getPlayerStatus(); the rest of the message is dropped.
     */
    private static AbstractMuseResponse<SiPlayerStatusEvent> getPlayerEventHandler() {
        return new AbstractMuseResponse<SiPlayerStatusEvent>() {
            @Override
            public void onResponse(SiPlayerStatusEvent response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(
                        new LibraryStatusEventImpl(response.getPlayerStatus())));
            }
        };
    }

    /**
     * Only the radio status part of the message reaches the bus.
     */
    private static AbstractMuseResponse<SiRadioStatusEvent> getRadioEventHandler() {
        return new AbstractMuseResponse<SiRadioStatusEvent>() {
            @Override
            public void onResponse(SiRadioStatusEvent response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(
                        new RadioStatusEventImpl(response.getRadioStatus())));
            }
        };
    }

    /**
     * The Deezer radio event is reduced to its getPlayerStatus() value before posting.
     */
    private static AbstractMuseResponse<IwDeezerRadioStatusEvent> getDeezerRadioEventHandler() {
        return new AbstractMuseResponse<IwDeezerRadioStatusEvent>() {
            @Override
            public void onResponse(IwDeezerRadioStatusEvent response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(
                        new DeezerRadioStatusEventImpl(response.getPlayerStatus())));
            }
        };
    }

    /**
     * Only getToContext() of the message is posted.
     */
    private static AbstractMuseResponse<SiPlayerContextChangedEvent> getContextChangedEventHandler() {
        return new AbstractMuseResponse<SiPlayerContextChangedEvent>() {
            @Override
            public void onResponse(SiPlayerContextChangedEvent response) {
                Platform.runLater(() -> EventBusSingleton.getInstance().post(
                        new PlayerContextChangedEventImpl(response.getToContext())));
            }
        };
    }

    /**
     * No bus event is posted for OAuth login status; the message content is ignored, and
     * StreamingAccount refreshes itself on the JavaFX thread instead.
     */
    private static AbstractMuseResponse<IwOAuthLoginStatusEvent> getOAuthLoginEventHandler() {
        return new AbstractMuseResponse<IwOAuthLoginStatusEvent>() {
            @Override
            public void onResponse(IwOAuthLoginStatusEvent response) {
                Platform.runLater(() -> StreamingAccount.getInstance().update());
            }
        };
    }
}
