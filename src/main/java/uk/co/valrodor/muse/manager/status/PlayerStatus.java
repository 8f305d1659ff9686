/*
 * Keeps one shared view of what a single Muse player is doing and routes status updates into the
 * per-context wrappers. Changing playerId, directly or through bindPlayerIdTo, moves event
 * registration to the new player, clears every wrapper and starts queryPlayerState. That query
 * fetches the player's context, posts it on the FX thread, then requests the status matching that
 * context, and each reply is posted back as a bus event on the FX thread. The handlers receive
 * those events and copy a status into the wrappers only while type equals that event's context.
 */
package uk.co.valrodor.muse.manager.status;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.framework.protocol.IwGetPlayerQueueInfoResponse;
import uk.co.valrodor.muse.framework.protocol.IwGetServiceArtworkStatusResponse;
import uk.co.valrodor.muse.framework.protocol.IwGetTidalConnectArtworkStatusResponse;
import uk.co.valrodor.muse.framework.protocol.IwQueueInfo;
import uk.co.valrodor.muse.framework.protocol.SiGetPlayerContextResponse;
import uk.co.valrodor.muse.framework.protocol.SiGetPlayerStatusResponse;
import uk.co.valrodor.muse.framework.protocol.SiGetRadioStatusResponse;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioStatusResponse;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.response.AbstractMuseResponse;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.event.Events;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ChangePlayerIdEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.DeezerRadioStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.DeezerRadioStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.LibraryStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.LibraryStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.PlayerContextChangedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.PlayerContextChangedEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.QueueInfoEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.RadioStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.RadioStatusEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceArtworkEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.ServiceStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectArtworkEvent;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectArtworkEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.TidalConnectStatusEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.PlayerContextChangeSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.PlayerStatusEventSubscriber;
import uk.co.valrodor.muse.manager.propertywrapper.BasicPlayerStatusWrapper;
import uk.co.valrodor.muse.manager.propertywrapper.LibraryPlayerStatusWrapper;
import uk.co.valrodor.muse.manager.propertywrapper.RadioPlayerStatusWrapper;
import uk.co.valrodor.muse.manager.propertywrapper.ServicePlayerStatusWrapper;
import uk.co.valrodor.muse.manager.propertywrapper.TidalConnectPlayerStatusWrapper;
import uk.co.valrodor.muse.manager.request.DeezerRadioStatusRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayerContextRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayerQueueInfoRequestFactory;
import uk.co.valrodor.muse.manager.request.PlayerStatusRequestFactory;
import uk.co.valrodor.muse.manager.request.RadioStatusRequestFactory;
import uk.co.valrodor.muse.manager.request.ServiceArtworkStatusRequestFactory;
import uk.co.valrodor.muse.manager.request.TidalConnectArtworkStatusRequestFactory;

public final class PlayerStatus implements PlayerStatusEventSubscriber, PlayerContextChangeSubscriber {
    /**
     * This id is the initial player and the fallback whenever the bound stream is null.
     */
    private final static String DEFAULT_PLAYER_ID = "1";

    /**
     * The constructor does not query this initial id; a query starts only when the value later
     * changes.
     */
    private final StringProperty playerId = new SimpleStringProperty(DEFAULT_PLAYER_ID);
    /**
     * This is the context the wrappers hold data for, and every status handler checks it before
     * applying anything.
     */
    private final ObjectProperty<SiPlayerContextType> type = new SimpleObjectProperty<>(SiPlayerContextType.NONE);
    /**
     * This is the last context seen by handlePlayerContextChangeEvent. Only that handler updates
     * it, so setPlayerType leaves this comparison value unchanged.
     */
    private SiPlayerContextType mCurrentContext = SiPlayerContextType.NONE;

    private PlayerStatus() {
        // Subscribing to the shared bus is what lets the handle methods below receive status and
        // context events.
        EventBusSingleton.getInstance().register(this);

        // JavaFX fires a change listener only when the new id differs from the old one, so setting
        // the same id again triggers nothing.
        playerId.addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,
                    String oldValue,
                    String newValue
            ) {
                // Broadcast a change event to update subscribers on the newly
                // selected player id.
                EventBusSingleton.getInstance().post(new ChangePlayerIdEventImpl(newValue));

                // The old id is unregistered and the wrappers are cleared before the new id is
                // registered, so no data from the previous player remains when the new player's
                // events and query results arrive.
                Events.unregisterForEvents(oldValue);

                clearStatus();

                Events.registerForEvents(newValue);

                // The wrappers are empty at this point, so the new player's context and status
                // must be fetched.
                queryPlayerState(newValue);
            }
        });
    }

    /**
     * With the holder idiom, INSTANCE and its bus registration are created on the first
     * getInstance call, and class initialisation makes that happen once.
     */
    private static class LazyHolder {
        private final static PlayerStatus INSTANCE = new PlayerStatus();
    }

    public static PlayerStatus getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * All five wrappers are emptied, whatever the current context is.
     */
    private void clearStatus() {
        PlayerStatus.basic().clear();
        PlayerStatus.library().clear();
        PlayerStatus.radio().clear();
        PlayerStatus.service().clear();
        PlayerStatus.tidalConnect().clear();
    }

    /**
     * This returns the type property, not mCurrentContext, and the two can differ after
     * setPlayerType.
     */
    public SiPlayerContextType getCurrentContext() {
        return type.get();
    }

    public ObjectProperty<SiPlayerContextType> typeProperty() {
        return type;
    }

    public SiPlayerContextType getType() {
        return type.get();
    }

    public StringProperty playerIdProperty() {
        return playerId;
    }

    public String getPlayerId() {
        return playerId.get();
    }

    /**
     * Binds the player id to the given stream, falling back to the default id when no stream is set.
     */
    public void bindPlayerIdTo(ReadOnlyObjectProperty<IwAudioStream> property) {
        // Once bound, playerId follows the stream: a null stream gives "1", otherwise the stream's
        // own id, and each change runs the listener above. A bound JavaFX property throws if it is
        // set directly, so playerId can no longer be set by hand.
        playerId.bind(Bindings.createStringBinding(() -> {
            return property.get() == null ? DEFAULT_PLAYER_ID : property.get().getID();
        }, property));
    }

    /**
     * This sets type alone, without clearing the wrappers or updating mCurrentContext.
     */
    public void setPlayerType(SiPlayerContextType newType) {
        type.set(newType);
    }

    @Override
    public void handleLibraryStatusEvent(LibraryStatusEvent event) {
        // A library status counts only while the context is AUDIOFILE; it then fills both the
        // basic wrapper and the library wrapper.
        if (type.get() == SiPlayerContextType.AUDIOFILE) {
            BasicPlayerStatusWrapper.getInstance().set(event.getStatus());
            LibraryPlayerStatusWrapper.getInstance().set(event.getStatus());
        }
    }

    @Override
    public void handleRadioStatusEvent(RadioStatusEvent event) {
        if (type.get() == SiPlayerContextType.RADIO) {
            BasicPlayerStatusWrapper.getInstance().set(event.getStatus());
            RadioPlayerStatusWrapper.getInstance().set(event.getStatus());
        }
    }

    @Override
    public void handleDeezerRadioStatusEvent(DeezerRadioStatusEvent event) {
        // Deezer radio fills the same radio wrapper as plain radio and differs only in the context
        // it checks.
        if (type.get() == SiPlayerContextType.DEEZERRADIO) {
            BasicPlayerStatusWrapper.getInstance().set(event.getStatus());
            RadioPlayerStatusWrapper.getInstance().set(event.getStatus());
        }
    }

    @Override
    public void handleServiceStatusEvent(ServiceStatusEvent event) {
        if (type.get() == SiPlayerContextType.AIRPLAY) {
            BasicPlayerStatusWrapper.getInstance().set(event.getStatus());
            ServicePlayerStatusWrapper.getInstance().set(event.getStatus());

            // Post queue information titled with the AirPlay device name.
            IwQueueInfo info = new IwQueueInfo();
            // The queue info reuses the status's player id. A device name of Kitchen, for example,
            // gives the title "AirPlay (Kitchen)".
            info.setPlayerId(event.getStatus().getPlayerId());
            info.setTitle("AirPlay (" + event.getStatus().getDeviceName() + ")");

            EventBusSingleton.getInstance().post(new QueueInfoEventImpl(info));
        }
    }

    @Override
    public void handleServiceArtworkEvent(ServiceArtworkEvent event) {
        if (type.get() == SiPlayerContextType.AIRPLAY) {
            // Artwork replies update only the service wrapper, so the basic wrapper keeps whatever
            // the last AirPlay status put there.
            ServicePlayerStatusWrapper.getInstance().set(event.getStatus());
        }
    }

    @Override
    public void handleTidalConnectStatusEvent(TidalConnectStatusEvent event) {
        if (type.get() == SiPlayerContextType.TIDALCONNECT) {
            BasicPlayerStatusWrapper.getInstance().set(event.getStatus());
            TidalConnectPlayerStatusWrapper.getInstance().set(event.getStatus());

            // Post queue information titled for TIDAL Connect.
            IwQueueInfo info = new IwQueueInfo();
            info.setPlayerId(event.getStatus().getPlayerId());
            info.setTitle("TIDAL Connect");

            EventBusSingleton.getInstance().post(new QueueInfoEventImpl(info));
        }
    }

    @Override
    public void handleTidalConnectArtworkEvent(TidalConnectArtworkEvent event) {
        if (type.get() == SiPlayerContextType.TIDALCONNECT) {
            // Like AirPlay artwork, this touches only the TIDAL Connect wrapper.
            TidalConnectPlayerStatusWrapper.getInstance().set(event.getStatus());
        }
    }

    @Override
    public void handlePlayerContextChangeEvent(PlayerContextChangedEvent event) {
        // Repeated events for the same context leave the wrappers' data in place, and only a real
        // switch clears them.
        if (mCurrentContext != event.getContextType()) {
            clearStatus();

            mCurrentContext = event.getContextType();

            // The basic wrapper gets the new context before type changes, so listeners reacting to
            // type find it already updated.
            BasicPlayerStatusWrapper.getInstance().set(event.getContextType());

            this.type.set(event.getContextType());
        }
    }

    public static LibraryPlayerStatusWrapper library() {
        return LibraryPlayerStatusWrapper.getInstance();
    }

    public static RadioPlayerStatusWrapper radio() {
        return RadioPlayerStatusWrapper.getInstance();
    }

    public static ServicePlayerStatusWrapper service() {
        return ServicePlayerStatusWrapper.getInstance();
    }

    public static TidalConnectPlayerStatusWrapper tidalConnect() {
        return TidalConnectPlayerStatusWrapper.getInstance();
    }

    public static BasicPlayerStatusWrapper basic() {
        return BasicPlayerStatusWrapper.getInstance();
    }

    public static void queryPlayerState(final String playerId) {
        // Send a player context request.
        MuseManagerProxy.sendCommand(new Command(PlayerContextRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<SiGetPlayerContextResponse>() {
            @Override
            public void onResponse(SiGetPlayerContextResponse response) {
                // Only the first context in the reply is read. The captured playerId is passed on
                // so that the follow-up status request targets the same player.
                onPlayerContextResponse(response.getPlayerContext(0).getContextType(), playerId);
            }
        })
        );
    }

    public static void queryPlayerQueueInfo(final String playerId) {
        // Send a player queue info request.
        MuseManagerProxy.sendCommand(new Command(PlayerQueueInfoRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<IwGetPlayerQueueInfoResponse>() {
            @Override
            public void onResponse(IwGetPlayerQueueInfoResponse response) {
                // Queue info is posted directly from the response callback, without
                // Platform.runLater, unlike the status replies below.
                EventBusSingleton.getInstance().post(new QueueInfoEventImpl(response.getQueueInfo()));
            }
        })
        );
    }


    private static void onPlayerContextResponse(SiPlayerContextType contextType, String playerId) {
        // Post the current context on the UI thread, then request the matching status.
        Platform.runLater(() -> {
            EventBusSingleton.getInstance().post(new PlayerContextChangedEventImpl(contextType));
        });

        // Each context maps to exactly one request. AIRPLAY and TIDALCONNECT fetch artwork status,
        // while NONE and any unlisted context request nothing.
        switch (contextType) {
            case AUDIOFILE:
                getLibraryStatus(playerId);
                break;
            case DEEZERRADIO:
                getDeezerRadioStatus(playerId);
                break;
            case RADIO:
                getRadioStatus(playerId);
                break;
            case AIRPLAY:
                getServiceArtworkStatus(playerId);
                break;
            case TIDALCONNECT:
                getTidalConnectArtworkStatus(playerId);
                break;
            default:
                break;
        }
    }

    /**
     * This is the only public status fetch, so callers can refresh library status without a new
     * context query.
     */
    public static void getLibraryStatus(String playerId) {
        MuseManagerProxy.sendCommand(new Command(PlayerStatusRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<SiGetPlayerStatusResponse>() {
            @Override
            public void onResponse(SiGetPlayerStatusResponse response) {
                Platform.runLater(() -> {
                    // Only the first status in the reply is posted, and handleLibraryStatusEvent
                    // applies it only in the AUDIOFILE context.
                    EventBusSingleton.getInstance().post(new LibraryStatusEventImpl(response.getPlayerStatus(0)));

                });
            }
        }));
    }

    private static void getDeezerRadioStatus(String playerId) {
        MuseManagerProxy.sendCommand(new Command(DeezerRadioStatusRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<IwGetDeezerRadioStatusResponse>() {
            @Override
            public void onResponse(IwGetDeezerRadioStatusResponse response) {
                Platform.runLater(() -> {
                    // The first status entry goes to handleDeezerRadioStatusEvent, which ignores
                    // it unless type is DEEZERRADIO.
                    EventBusSingleton.getInstance().post(new DeezerRadioStatusEventImpl(response.getPlayerStatus(0)));
                });
            }
        }));
    }

    private static void getRadioStatus(String playerId) {
        MuseManagerProxy.sendCommand(new Command(RadioStatusRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<SiGetRadioStatusResponse>() {
            @Override
            public void onResponse(SiGetRadioStatusResponse response) {
                Platform.runLater(() -> {
                    // The first status entry goes to handleRadioStatusEvent, which applies it only
                    // while type is RADIO.
                    EventBusSingleton.getInstance().post(new RadioStatusEventImpl(response.getPlayerStatus(0)));
                });
            }
        }));
    }

    private static void getServiceArtworkStatus(String playerId) {
        MuseManagerProxy.sendCommand(new Command(ServiceArtworkStatusRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<IwGetServiceArtworkStatusResponse>() {
            @Override
            public void onResponse(IwGetServiceArtworkStatusResponse response) {
                Platform.runLater(() -> {
                    // The artwork status reaches handleServiceArtworkEvent and is applied only
                    // while type is AIRPLAY.
                    EventBusSingleton.getInstance().post(new ServiceArtworkEventImpl(response.getStatus()));
                });
            }
        }));
    }

    private static void getTidalConnectArtworkStatus(String playerId) {
        MuseManagerProxy.sendCommand(new Command(TidalConnectArtworkStatusRequestFactory.createRequest(playerId),
                new AbstractMuseResponse<IwGetTidalConnectArtworkStatusResponse>() {
            @Override
            public void onResponse(IwGetTidalConnectArtworkStatusResponse response) {
                Platform.runLater(() -> {
                    // The artwork status reaches handleTidalConnectArtworkEvent and is applied
                    // only while type is TIDALCONNECT.
                    EventBusSingleton.getInstance().post(new TidalConnectArtworkEventImpl(response.getStatus()));
                });
            }
        }));
    }

}
