/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * Request -> reply for every function the program sends, computed from the stand-in's state.
 */
package uk.co.valrodor.muse.stub;

import java.io.File;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPairImpl;
import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.*;
import uk.co.valrodor.muse.framework.protocol.edit.IwEditTracksRequest;
import uk.co.valrodor.muse.framework.protocol.edit.IwSetTracksArtworkRequest;
import uk.co.valrodor.muse.framework.protocol.edit.IwTrackEdit;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountsRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountsResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwConvertPlaylistRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.IwConvertPlaylistResponse;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwAddScheduledTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwAddStartupTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetScheduledTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetScheduledTasksResponse;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetStartupTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwGetStartupTasksResponse;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwRemoveScheduledTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwRemoveStartupTasksRequest;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;

/**
 * Dispatch table: function element name -> handler. A handler parses the request with the
 * framework's request class, changes state, and returns the reply text (framework reply class);
 * null means "no reply". Failures become the protocol's error reply with a request-named exception.
 */
final class StandInHandlers {
    private static final Logger LOG = Logger.getLogger(StandInHandlers.class.getName());
    static final String UNSUPPORTED = "IwUnsupportedRequestException";

    /** One request being handled. */
    static final class Call {
        final StandInConnection conn;
        final Document doc;
        final String fn;
        final String cid;
        final Element fnElement;

        Call(StandInConnection conn, Document doc, String fn, String cid, Element fnElement) {
            this.conn = conn;
            this.doc = doc;
            this.fn = fn;
            this.cid = cid;
            this.fnElement = fnElement;
        }

        /** Player id: the first &lt;id&gt; child of the function element, default "1". */
        String pid() {
            for (Node n = fnElement.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "id".equals(n.getNodeName())) {
                    String s = n.getTextContent().trim();
                    return s.isEmpty() ? "1" : s;
                }
            }
            return "1";
        }

        String text(String tag) {
            for (Node n = fnElement.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && tag.equals(n.getNodeName())) {
                    return n.getTextContent();
                }
            }
            return null;
        }
    }

    interface Handler {
        String handle(Call c) throws Exception;
    }

    /** Thrown for a request the stand-in rejects; becomes an error reply with that name. */
    static final class Refused extends RuntimeException {
        final String errorName;

        Refused(String errorName, String message) {
            super(message);
            this.errorName = errorName;
        }
    }

    private final MuseStandIn standIn;
    private final StandInState state;
    private final Map<String, Handler> table = new HashMap<>();
    private final Map<String, String> errorNames = new HashMap<>();

    StandInHandlers(MuseStandIn standIn) {
        this.standIn = standIn;
        this.state = standIn.state();
        register();
        StandInTidal.register(this, state);
        StandInDeezer.register(this, standIn);
        errors();
    }

    String functionName(Document doc) {
        Element fn = functionElement(doc);
        return fn == null ? null : fn.getNodeName();
    }

    private static Element functionElement(Document doc) {
        Element root = doc.getDocumentElement();
        if (root == null) {
            return null;
        }
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "fn".equals(n.getNodeName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        return (Element) m;
                    }
                }
            }
        }
        return null;
    }

    private static String cidOf(Document doc) {
        org.w3c.dom.NodeList l = doc.getElementsByTagName("cid");
        return l.getLength() == 0 ? "" : l.item(0).getTextContent();
    }

    /** Registers a handler for a function name (tests may add or replace handlers). */
    void put(String fn, Handler h) {
        table.put(fn, h);
    }

    /** The handler registered for a function name, or null (a service stand-in may wrap it). */
    Handler get(String fn) {
        return table.get(fn);
    }

    void handle(StandInConnection conn, Document doc, String fn, String xml) {
        String cid = cidOf(doc);
        Handler h = table.get(fn);
        String reply;
        if (h == null) {
            LOG.info("unsupported request " + fn);
            reply = new SiErrorResponse(cid, UNSUPPORTED, "The stand-in does not serve " + fn).toString();
        } else {
            try {
                reply = h.handle(new Call(conn, doc, fn, cid, functionElement(doc)));
            } catch (Refused r) {
                reply = new SiErrorResponse(cid, r.errorName, r.getMessage()).toString();
            } catch (Exception | Error ex) {
                LOG.warning(fn + " failed: " + ex + " in " + StandInConnection.abbreviate(xml));
                String name = errorNames.getOrDefault(fn, errorName(fn));
                String msg = ex.getMessage() == null ? ex.toString() : ex.getMessage();
                reply = new SiErrorResponse(cid, name, msg).toString();
            }
        }
        if (reply != null) {
            conn.send(reply);
        }
    }

    private static String errorName(String fn) {
        return "Si" + Character.toUpperCase(fn.charAt(0)) + fn.substring(1) + "Exception";
    }

    private void errors() {
        String[][] names = {
            {"play", "SiPlayException"}, {"playTrack", "SiPlayTrackException"}, {"next", "SiNextException"},
            {"prev", "SiPrevException"}, {"pause", "SiPauseException"},
            {"stop", "SiStopException"}, {"shuffle", "SiShuffleException"}, {"repeat", "SiRepeatException"},
            {"radioPlayStation", "SiRadioPlayStationException"}, {"radioPlay", "SiRadioPlayException"},
            {"radioPause", "SiRadioPauseException"}, {"radioStop", "SiRadioStopException"},
            {"addToPlayer2", "SiAddToPlayer2Exception"}, {"addAllToPlayer2", "SiAddAllToPlayer2Exception"},
            {"addAllToPlayer3", "SiAddAllToPlayerException"}, {"addTracksToPlayer", "IwAddTracksToPlayerException"},
            {"insertTracks", "SiInsertTracksException"}, {"getTracksById", "SiGetTracksByIdException"},
            {"getTracksContent", "IwGetTrackContentException"}, {"addRadioStation", "SiAddRadioStationException"},
        };
        for (String[] n : names) {
            errorNames.put(n[0], n[1]);
        }
    }

    /** Reply for functions whose reply the client ignores: the framework's response built from the request. */
    static String ack(Object request) {
        String name = request.getClass().getName();
        int i = name.lastIndexOf("Request");
        if (i < 0) {
            return null;
        }
        String respName = name.substring(0, i) + "Response" + name.substring(i + "Request".length());
        try {
            Class<?> rc = Class.forName(respName);
            Constructor<?> k = rc.getConstructor(request.getClass());
            return k.newInstance(request).toString();
        } catch (ReflectiveOperationException | RuntimeException ex) {
            return null;
        }
    }

    private static List<String> ids(List<? extends IwAbstractMediaItem> items) {
        List<String> out = new ArrayList<>();
        if (items != null) {
            for (IwAbstractMediaItem i : items) {
                if (i != null && i.getID() != null) {
                    out.add(i.getID().trim());
                }
            }
        }
        return out;
    }

    // ====================================================================== table

    private void register() {
        // ---- connection set-up
        put("getVersion", c -> {
            SiGetVersionResponse r = new SiGetVersionResponse(new SiGetVersionRequest(c.doc));
            r.setVersion(standIn.serverVersion());
            return r.toString();
        });
        put("regForEvents", c -> {
            SiRegisterForEventsRequest r = new SiRegisterForEventsRequest(c.doc);
            List<String> pids = r.getPlayerIDs();
            if (pids == null || pids.isEmpty()) {
                pids = Collections.singletonList(c.pid());
            }
            for (String p : pids) {
                state.player(p);
                c.conn.registered().add(p.trim());
            }
            return ack(r);
        });
        put("unregForEvents", c -> {
            SiUnRegisterForEventsRequest r = new SiUnRegisterForEventsRequest(c.doc);
            List<String> pids = r.getPlayerIDs();
            if (pids != null) {
                for (String p : pids) {
                    c.conn.registered().remove(p.trim());
                }
            }
            return ack(r);
        });
        put("getStreams", c -> {
            IwGetAvailableStreamsResponse r = new IwGetAvailableStreamsResponse(new IwGetAvailableStreamsRequest(c.doc));
            List<IwAudioStream> streams = new ArrayList<>();
            int ch = 1; // channels are 1-based (IwChannelPairImpl rejects 0)
            for (String[] s : standIn.streams()) {
                streams.add(new IwAudioStreamImpl(s[0], s[1], new IwChannelPairImpl(ch, ch + 1)));
                ch += 2;
            }
            r.setStreams(streams);
            return r.toString();
        });
        put("getUserAccounts", c -> {
            IwGetUserAccountsResponse r = new IwGetUserAccountsResponse(new IwGetUserAccountsRequest(c.doc));
            synchronized (state) {
                r.setAccounts(new ArrayList<>(state.accounts));
            }
            return r.toString();
        });

        // ---- player state
        put("getPlayerContext", c -> {
            SiGetPlayerContextResponse r = new SiGetPlayerContextResponse(new SiGetPlayerContextRequest(c.doc));
            String pid = c.pid();
            r.setPlayerID(pid);
            r.setContexts(Collections.singletonList(new SiPlayerContext(pid, state.player(pid).getContext())));
            return r.toString();
        });
        put("getPlayerStatus", c -> {
            SiGetPlayerStatusResponse r = new SiGetPlayerStatusResponse(new SiGetPlayerStatusRequest(c.doc));
            String pid = c.pid();
            r.setPlayerID(pid);
            r.setStatuses(Collections.singletonList(state.player(pid).status()));
            return r.toString();
        });
        put("getRadioStatus", c -> {
            SiGetRadioStatusResponse r = new SiGetRadioStatusResponse(new SiGetRadioStatusRequest(c.doc));
            String pid = c.pid();
            r.setPlayerID(pid);
            r.setStatuses(Collections.singletonList(state.player(pid).radioStatus()));
            return r.toString();
        });
        put("getPlayerQueueInfo", c -> {
            IwGetPlayerQueueInfoRequest q = new IwGetPlayerQueueInfoRequest(c.doc);
            String pid = q.getPlayerID() == null ? c.pid() : q.getPlayerID().trim();
            IwGetPlayerQueueInfoResponse r = new IwGetPlayerQueueInfoResponse(q);
            IwQueueInfo info = new IwQueueInfo();
            synchronized (state) {
                StandInPlayer p = state.player(pid);
                info.setPlayerId(pid);
                info.setTitle(p.getQueueTitle());
                info.setSize(p.getQueue().size());
                StandInState.Playlist pl = p.getQueuePlaylistId() == null ? null : state.playlists.get(p.getQueuePlaylistId());
                if (pl != null) {
                    info.setContextItem(state.toSiPlaylist(pl));
                }
            }
            r.setPlayerID(pid);
            r.setQueueInfo(info);
            return r.toString();
        });
        put("getPlayerTracks2", c -> {
            SiGetPlayerTracksRequest2 q = new SiGetPlayerTracksRequest2(c.doc);
            String pid = q.getPlayerID() == null ? c.pid() : q.getPlayerID().trim();
            SiGetPlayerTracksResponse2 r = new SiGetPlayerTracksResponse2(q);
            synchronized (state) {
                StandInPlayer p = state.player(pid);
                List<SiTrack> tracks = state.toSiTracks(p.getQueue());
                r.setPlayerID(pid);
                r.setTracks(tracks);
                r.setTotal(tracks.size());
                r.setPivotIndex(Math.max(-1, p.getIndex()));
            }
            return r.toString();
        });

        // ---- transport
        put("play", c -> play(c, new SiPlayRequest(c.doc).getIndex(), new SiPlayRequest(c.doc).getCurrentTime(), new SiPlayRequest(c.doc)));
        put("playTrack", c -> {
            SiPlayTrackRequest r = new SiPlayTrackRequest(c.doc);
            StandInPlayer p = state.player(c.pid());
            synchronized (state) {
                if (p.getContext() == SiPlayerContextType.RADIO && (r.getTrackId() == null || r.getTrackId().isEmpty())
                        && r.getCurrentTime() < 0) {
                    p.radioPlay();
                } else {
                    p.playTrack(r.getTrackId() == null ? null : r.getTrackId().trim(), r.getCurrentTime());
                }
            }
            return ack(r);
        });
        put("pause", c -> { state.player(c.pid()).pause(); return ack(new SiPauseRequest(c.doc)); });
        put("stop", c -> { state.player(c.pid()).stop(); return ack(new SiStopRequest(c.doc)); });
        put("next", c -> { state.player(c.pid()).next(); return ack(new SiNextRequest(c.doc)); });
        put("prev", c -> { state.player(c.pid()).prev(); return ack(new SiPrevRequest(c.doc)); });
        put("shuffle", c -> {
            SiShuffleRequest r = new SiShuffleRequest(c.doc);
            SiShuffleState s = r.getState();
            if (s == null) {
                String t = c.text("shf");
                s = t == null ? SiShuffleState.TOGGLE : SiShuffleState.get(t.trim());
            }
            state.player(c.pid()).shuffle(s == null ? SiShuffleState.TOGGLE : s);
            return ack(r);
        });
        put("repeat", c -> {
            SiRepeatRequest r = new SiRepeatRequest(c.doc);
            SiRepeatState s = r.getState();
            if (s == null) {
                String t = c.text("rep");
                s = t == null ? SiRepeatState.OFF : SiRepeatState.get(t.trim());
            }
            state.player(c.pid()).repeat(s);
            return ack(r);
        });

        // ---- radio
        put("radioPlayStation", c -> {
            SiRadioPlayStationRequest r = new SiRadioPlayStationRequest(c.doc);
            String id = r.getRadioStationId() == null ? c.text("rdid") : r.getRadioStationId();
            state.player(c.pid()).playStation(id == null ? null : id.trim());
            return ack(r);
        });
        put("radioPlay", c -> { state.player(c.pid()).radioPlay(); return ack(new SiRadioPlayRequest(c.doc)); });
        put("radioPause", c -> { state.player(c.pid()).radioPause(); return ack(new SiRadioPauseRequest(c.doc)); });
        put("radioStop", c -> { state.player(c.pid()).radioStop(); return ack(new SiRadioStopRequest(c.doc)); });
        put("getRadioStations", c -> {
            SiGetRadioStationsResponse r = new SiGetRadioStationsResponse(new SiGetRadioStationsRequest(c.doc));
            List<SiRadioStation> list = new ArrayList<>();
            synchronized (state) {
                for (StandInState.Station s : state.stations.values()) {
                    list.add(state.toSiStation(s));
                }
            }
            noSlice(r);
            r.setRadioStations(list);
            r.setTotal(list.size());
            return r.toString();
        });
        put("addRadioStation", c -> {
            SiAddRadioStationRequest q = new SiAddRadioStationRequest(c.doc);
            URL url = q.getStreamUrl();
            if (q.getName() == null || q.getName().trim().isEmpty() || url == null) {
                throw new Refused("SiAddRadioStationException", "A radio station needs a name and a stream URL");
            }
            SiAddRadioStationResponse r = new SiAddRadioStationResponse(q);
            synchronized (state) {
                StandInState.Station s = state.newStation(q.getName().trim(), url.toString());
                s.genre = q.getGenre() == null ? "" : q.getGenre().trim();
                s.description = q.getDescription() == null ? "" : q.getDescription();
                s.bitrate = q.getBitrate() == null ? "" : q.getBitrate();
                r.setId(s.id);
            }
            return r.toString();
        });
        put("deleteRadioStation", c -> {
            SiDeleteRadioStationRequest r = new SiDeleteRadioStationRequest(c.doc);
            List<String> ids = r.getRadioStationIDs();
            synchronized (state) {
                if (ids != null) {
                    for (String id : ids) {
                        state.stations.remove(id.trim());
                    }
                    for (StandInPlayer p : state.players.values()) {
                        p.stationDeleted(ids);
                    }
                }
            }
            return ack(r);
        });

        // ---- queue
        put("addToPlayer2", c -> {
            SiAddToPlayerRequest2 r = new SiAddToPlayerRequest2(c.doc);
            addToQueue(c.pid(), r.getItems(), r.isAppended());
            return ack(r);
        });
        put("addTracksToPlayer", c -> {
            IwAddTracksToPlayerRequest r = new IwAddTracksToPlayerRequest(c.doc);
            addToQueue(c.pid(), r.getTracks(), r.isAppended());
            return ack(r);
        });
        put("addAllToPlayer3", c -> {
            IwAddAllToPlayerRequest3 r = new IwAddAllToPlayerRequest3(c.doc);
            String pid = r.getPlayerID() == null ? c.pid() : r.getPlayerID().trim();
            synchronized (state) {
                List<String> ids = new ArrayList<>();
                for (StandInTrack t : state.sorted(r.getSortType(), r.getOrderType())) {
                    ids.add(t.id);
                }
                state.player(pid).setQueue(ids, false, "Library", null);
            }
            return ack(r);
        });
        put("addAllToPlayer2", c -> {
            SiAddAllToPlayerRequest2 r = new SiAddAllToPlayerRequest2(c.doc);
            String pid = r.getPlayerID() == null ? c.pid() : r.getPlayerID().trim();
            synchronized (state) {
                state.player(pid).setQueue(state.libraryIds(), false, "Library", null);
            }
            return ack(r);
        });
        put("addPlaylistToPlayer", c -> {
            IwAddPlaylistToPlayerRequest r = new IwAddPlaylistToPlayerRequest(c.doc);
            SiPlaylist pl = r.getPlaylist();
            if (pl == null) {
                throw new Refused("IwAddPlaylistToPlayerException", "no playlist");
            }
            addToQueue(c.pid(), Collections.singletonList(pl), r.isAppended());
            return ack(r);
        });
        put("deleteFromPlayer", c -> {
            SiDeleteFromPlayerRequest r = new SiDeleteFromPlayerRequest(c.doc);
            state.player(c.pid()).deleteIndices(r.getItems() == null ? Collections.emptyList() : r.getItems());
            return ack(r);
        });
        put("movePlayerItem", c -> {
            SiMovePlayerItemRequest r = new SiMovePlayerItemRequest(c.doc);
            state.player(c.pid()).move(r.getSrcIndex(), r.getDestIndex());
            return ack(r);
        });

        // ---- library
        put("getTracks2", c -> {
            SiGetTracksResponse2 r = new SiGetTracksResponse2(new SiGetTracksRequest2(c.doc));
            List<SiTrack> tracks;
            synchronized (state) {
                tracks = state.toSiTracks(state.libraryIds());
            }
            r.setStartString(null);
            r.setSliceIndices(-1, -1);
            r.setMatchIndex(-1);
            r.setTracks(tracks);
            r.setTotal(tracks.size());
            return r.toString();
        });
        put("getTracksById", c -> {
            SiGetTracksByIdRequest q = new SiGetTracksByIdRequest(c.doc);
            List<String> ids = ids(q.getItems());
            List<SiTrack> tracks;
            synchronized (state) {
                for (String id : ids) {
                    if (state.track(id) == null) {
                        throw new Refused("SiGetTracksByIdException", "No track with id " + id);
                    }
                }
                tracks = state.toSiTracks(ids);
            }
            SiGetTracksByIdResponse r = new SiGetTracksByIdResponse(q);
            r.setTracks(tracks);
            r.setTotal(tracks.size());
            return r.toString();
        });
        put("isTrackInLibrary", c -> {
            IwIsTrackInLibraryRequest q = new IwIsTrackInLibraryRequest(c.doc);
            IwIsTrackInLibraryResponse r = new IwIsTrackInLibraryResponse(q);
            String found = null;
            synchronized (state) {
                for (StandInTrack t : state.tracks.values()) {
                    if (same(t.name, q.getTrackName()) && same(t.artist, q.getArtistName())
                            && same(t.album, q.getAlbumName())) {
                        found = t.id;
                        break;
                    }
                }
            }
            r.setInLibrary(found != null);
            r.setTrackID(found == null ? "" : found);
            return r.toString();
        });
        put("insertTracks", this::insertTracks);
        put("getTracksContent", this::tracksContent);
        put("editTracks", c -> {
            IwEditTracksRequest r = new IwEditTracksRequest(c.doc);
            synchronized (state) {
                for (String id : r.getIDs()) {
                    StandInTrack t = state.track(id.trim());
                    if (t == null) {
                        continue;
                    }
                    for (IwTrackEdit e : r.getEdits()) {
                        String v = e.getValue() == null ? "" : e.getValue().trim();
                        switch (e.getType()) {
                            case NAME: if (!v.isEmpty()) { t.name = v; } break;
                            case ARTIST: t.artist = v; break;
                            case ALBUM: t.album = v; break;
                            case GENRE: t.genre = v; break;
                            case COMPOSER: t.composer = v; break;
                            case ALBUM_ARTIST: t.albumArtist = v; break;
                            case YEAR: t.year = v.isEmpty() ? 0 : Integer.parseInt(v); break;
                            default: break;
                        }
                    }
                }
            }
            return ack(r);
        });
        put("deleteTracks", c -> {
            SiDeleteTracksRequest r = new SiDeleteTracksRequest(c.doc);
            List<String> ids = new ArrayList<>();
            for (String id : r.getTrackIDs()) {
                ids.add(id.trim());
            }
            state.deleteTracks(ids);
            return ack(r);
        });
        put("setArt", c -> {
            IwSetTracksArtworkRequest r = new IwSetTracksArtworkRequest(c.doc);
            String data = r.getArtwork() == null ? "" : r.getArtwork().replaceAll("\\s", "");
            byte[] art = data.isEmpty() ? null : Base64.getDecoder().decode(data);
            synchronized (state) {
                for (String id : r.getIDs()) {
                    StandInTrack t = state.track(id.trim());
                    if (t != null) {
                        t.art = art;
                        t.artMime = null;
                    }
                }
            }
            return ack(r);
        });

        // ---- playlists
        put("getPlaylists3", c -> {
            SiGetPlaylistsResponse3 r = new SiGetPlaylistsResponse3(new SiGetPlaylistsRequest3(c.doc));
            List<SiPlaylist> list = playlists();
            r.setStartString(null);
            r.setSliceIndices(-1, -1);
            r.setMatchIndex(-1);
            r.setPlaylists(list);
            r.setTotal(list.size());
            return r.toString();
        });
        put("getPlaylistTracks", c -> {
            SiGetPlaylistTracksRequest q = new SiGetPlaylistTracksRequest(c.doc);
            SiGetPlaylistTracksResponse r = new SiGetPlaylistTracksResponse(q);
            List<SiTrackListItem> items = new ArrayList<>();
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID());
                List<SiTrack> tracks = state.toSiTracks(state.playlistTrackIds(p));
                for (int i = 0; i < tracks.size(); i++) {
                    items.add(new SiTrackListItem(i, tracks.get(i)));
                }
            }
            r.setTracks(items);
            r.setTotal(items.size());
            return r.toString();
        });
        put("createPlaylist3", c -> {
            SiCreatePlaylistRequest3 q = new SiCreatePlaylistRequest3(c.doc);
            String name = q.getPlaylistName() == null ? "" : q.getPlaylistName().trim();
            if (name.isEmpty()) {
                throw new Refused("SiCreatePlaylistException", "A playlist needs a name");
            }
            SiCreatePlaylistResponse3 r = new SiCreatePlaylistResponse3(q);
            synchronized (state) {
                StandInState.Playlist p = state.newPlaylist(name);
                p.trackIds.addAll(state.expand(q.getItems()));
                p.readOnly = false;
                p.userId = q.getUserId() == null ? "" : q.getUserId().trim();
                r.setPlaylistID(p.id);
            }
            return r.toString();
        });
        put("renamePlaylist", c -> {
            SiRenamePlaylistRequest r = new SiRenamePlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = writable(r.getPlaylistID());
                String name = r.getPlaylistName() == null ? c.text("plnm") : r.getPlaylistName();
                if (name == null || name.trim().isEmpty()) {
                    throw new Refused("SiRenamePlaylistException", "A playlist needs a name");
                }
                p.name = name.trim();
            }
            return ack(r);
        });
        put("deletePlaylists", c -> {
            SiDeletePlaylistsRequest q = new SiDeletePlaylistsRequest(c.doc);
            synchronized (state) {
                for (String id : q.getPlaylistIDs()) {
                    StandInState.Playlist p = state.playlists.get(id.trim());
                    if (p != null && p.smartType != SiSmartPlaylistType.RECENTLY_ADDED) {
                        state.playlists.remove(p.id);
                    }
                }
            }
            return new SiDeletePlaylistsResponse(q).toString();
        });
        put("addToPlaylist2", c -> {
            SiAddToPlaylistRequest2 q = new SiAddToPlaylistRequest2(c.doc);
            synchronized (state) {
                StandInState.Playlist p = writable(q.getPlaylistID());
                List<String> ids = state.expand(q.getItems());
                p.trackIds.addAll(ids.size() > 1000 ? ids.subList(0, 1000) : ids);
            }
            return new SiAddToPlaylistResponse2(q).toString();
        });
        put("deleteFromPlaylist", c -> {
            SiDeleteFromPlaylistRequest r = new SiDeleteFromPlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = writable(r.getPlaylistID());
                List<Integer> ix = new ArrayList<>(r.getItems());
                ix.sort(Collections.reverseOrder());
                for (int i : new LinkedHashSet<>(ix)) {
                    if (i >= 0 && i < p.trackIds.size()) {
                        p.trackIds.remove(i);
                    }
                }
            }
            return ack(r);
        });
        put("movePlaylistItem", c -> {
            SiMovePlaylistItemRequest q = new SiMovePlaylistItemRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = writable(q.getPlaylistID());
                int from = q.getSrcIndex();
                if (from < 0 || from >= p.trackIds.size()) {
                    throw new Refused("SiMovePlaylistItemException", "No playlist entry " + from);
                }
                String id = p.trackIds.remove(from);
                p.trackIds.add(Math.max(0, Math.min(q.getDestIndex(), p.trackIds.size())), id);
            }
            return new SiMovePlaylistItemResponse(q).toString();
        });
        put("convertPlaylist", c -> {
            IwConvertPlaylistRequest q = new IwConvertPlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID());
                SiSmartPlaylistType to = q.getType() == null ? SiSmartPlaylistType.NONE : q.getType();
                if (p.smartType == SiSmartPlaylistType.RECENTLY_ADDED && to != SiSmartPlaylistType.RECENTLY_ADDED) {
                    p.trackIds.clear();
                    p.trackIds.addAll(state.playlistTrackIds(p));
                }
                p.smartType = to;
                p.readOnly = to == SiSmartPlaylistType.RECENTLY_ADDED;
            }
            return new IwConvertPlaylistResponse(q).toString();
        });

        // ---- startup and scheduled tasks
        put("getStartupTasks", c -> {
            IwGetStartupTasksResponse r = new IwGetStartupTasksResponse(new IwGetStartupTasksRequest(c.doc));
            synchronized (state) {
                r.setStartupTasks(new ArrayList<>(state.startupTasks));
            }
            return r.toString();
        });
        put("getScheduledTasks", c -> {
            IwGetScheduledTasksResponse r = new IwGetScheduledTasksResponse(new IwGetScheduledTasksRequest(c.doc));
            synchronized (state) {
                r.setScheduledTasks(new ArrayList<>(state.scheduledTasks));
            }
            return r.toString();
        });
        put("addStartupTasks", c -> {
            IwAddStartupTasksRequest r = new IwAddStartupTasksRequest(c.doc);
            synchronized (state) {
                for (StartupPlaybackTask t : r.getStartupTasks()) {
                    String id = t.getId() == null || t.getId().trim().isEmpty() ? state.newId() : t.getId().trim();
                    state.startupTasks.removeIf(o -> id.equals(o.getId()));
                    state.startupTasks.add(new StartupPlaybackTask(id, t.getPlayerIds(), t.getMediaitem(), t.isEnabled()));
                }
            }
            return ack(r);
        });
        put("addScheduledTasks", c -> {
            IwAddScheduledTasksRequest r = new IwAddScheduledTasksRequest(c.doc);
            synchronized (state) {
                for (ScheduledPlaybackTask t : r.getScheduledTasks()) {
                    String id = t.getId() == null || t.getId().trim().isEmpty() ? state.newId() : t.getId().trim();
                    state.scheduledTasks.removeIf(o -> id.equals(o.getId()));
                    state.scheduledTasks.add(new ScheduledPlaybackTask(id, t.getPlayerIds(), t.getMediaitem(),
                            t.getSchedule(), t.isEnabled()));
                }
            }
            return ack(r);
        });
        put("removeStartupTasks", c -> {
            IwRemoveStartupTasksRequest r = new IwRemoveStartupTasksRequest(c.doc);
            synchronized (state) {
                for (String id : r.getTaskIds()) {
                    state.startupTasks.removeIf(o -> id.trim().equals(o.getId()));
                }
            }
            return ack(r);
        });
        put("removeScheduledTasks", c -> {
            IwRemoveScheduledTasksRequest r = new IwRemoveScheduledTasksRequest(c.doc);
            synchronized (state) {
                for (String id : r.getTaskIds()) {
                    state.scheduledTasks.removeIf(o -> id.trim().equals(o.getId()));
                }
            }
            return ack(r);
        });
    }

    // ====================================================================== helpers

    private static boolean same(String a, String b) {
        String x = a == null ? "" : a.trim().toLowerCase(Locale.ROOT);
        String y = b == null ? "" : b.trim().toLowerCase(Locale.ROOT);
        return x.equals(y);
    }

    private static void noSlice(SiGetRadioStationsResponse r) {
        r.setStartString(null);
        r.setSliceIndices(-1, -1);
        r.setMatchIndex(-1);
    }

    private List<SiPlaylist> playlists() {
        List<SiPlaylist> list = new ArrayList<>();
        synchronized (state) {
            for (StandInState.Playlist p : state.playlists.values()) {
                list.add(state.toSiPlaylist(p));
            }
        }
        return list;
    }

    private StandInState.Playlist playlist(String id) {
        StandInState.Playlist p = id == null ? null : state.playlists.get(id.trim());
        if (p == null) {
            throw new Refused("SiPlaylistNotFoundException", "No playlist with id " + id);
        }
        return p;
    }

    private StandInState.Playlist writable(String id) {
        StandInState.Playlist p = playlist(id);
        if (p.readOnly) {
            throw new Refused("SiPlaylistReadOnlyException", "Playlist " + p.name + " is read-only");
        }
        return p;
    }

    private String play(Call c, int index, double ctm, Object request) {
        StandInPlayer p = state.player(c.pid());
        synchronized (state) {
            if (p.getContext() == SiPlayerContextType.RADIO && index < 0) {
                p.radioPlay();
            } else {
                p.play(index, ctm);
            }
        }
        return ack(request);
    }

    private void addToQueue(String pid, List<? extends IwAbstractMediaItem> items, boolean append) {
        synchronized (state) {
            List<String> ids = state.expand(items);
            String title = "Library";
            String playlistId = null;
            if (items != null && items.size() == 1 && items.get(0) instanceof SiPlaylist) {
                StandInState.Playlist pl = state.playlists.get(items.get(0).getID().trim());
                if (pl != null) {
                    title = pl.name;
                    playlistId = pl.id;
                }
            }
            state.player(pid).setQueue(ids, append, title, playlistId);
        }
    }

    // ---- insert (upload) and content (download)

    private String insertTracks(Call c) throws Exception {
        SiInsertTracksRequest q = new SiInsertTracksRequest(c.doc);
        List<URI> paths = q.getFilePaths();
        if (paths == null || paths.isEmpty()) {
            throw new Refused("SiInsertTracksException", "No file given");
        }
        List<String> ids = new ArrayList<>();
        for (URI uri : paths) {
            File f = standIn.serverFile(uri.getPath());
            if (f == null || !f.isFile()) {
                throw new Refused("SiInsertTracksException", "No uploaded file at " + uri.getPath());
            }
            StandInTrack t = standIn.importFile(f, true);
            if (t == null) {
                throw new Refused("SiInsertTracksException", "Not an audio file: " + f.getName());
            }
            ids.add(t.id);
        }
        synchronized (state) {
            if (q.getPlaylistIDs() != null) {
                for (String pl : q.getPlaylistIDs()) {
                    StandInState.Playlist p = state.playlists.get(pl.trim());
                    if (p != null && !p.readOnly) {
                        p.trackIds.addAll(ids);
                    }
                }
            }
        }
        SiInsertTracksResponse r = new SiInsertTracksResponse(q);
        r.setTrackIDs(ids);
        return r.toString();
    }

    private String tracksContent(Call c) throws Exception {
        IwGetTracksContentRequest q = new IwGetTracksContentRequest(c.doc);
        List<SiTrack> req = q.getTracks();
        if (req == null || req.isEmpty()) {
            throw new Refused("IwGetTrackContentException", "No track given");
        }
        SiTrack first = req.get(0);
        File file;
        String rel;
        synchronized (state) {
            StandInTrack t = state.track(first.getID() == null ? null : first.getID().trim());
            if (t == null || t.file == null || !t.file.isFile()) {
                throw new Refused("IwGetTrackContentException", "No content for track " + first.getID());
            }
            file = t.file;
            rel = MuseStandIn.safe(t.albumArtist.isEmpty() ? t.artist : t.albumArtist, "Unknown Artist") + "/"
                    + MuseStandIn.safe(t.album, "Unknown Album") + "/" + file.getName();
        }
        IwGetTracksContentResponse r = new IwGetTracksContentResponse(q);
        r.setTracks(Collections.singletonList(first));
        Path path = Paths.get(rel);
        r.setFiles(Collections.singletonList(new IwTrackContent(path, file)));
        c.conn.sendStreaming((writer, raw) -> r.write(new CdataPauseWriter(writer)));
        return null;
    }

    /** Flushes and pauses right after "&lt;![CDATA[" so the client marks the data start (notes §1.5). */
    static final class CdataPauseWriter extends FilterWriter {
        CdataPauseWriter(Writer out) {
            super(out);
        }

        @Override
        public void write(String str, int off, int len) throws IOException {
            super.write(str, off, len);
            if (str.substring(off, off + len).endsWith("<![CDATA[")) {
                out.flush();
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        @Override
        public void write(String str) throws IOException {
            write(str, 0, str.length());
        }
    }
}
