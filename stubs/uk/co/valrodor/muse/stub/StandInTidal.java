/*
 * STAND-IN for the Muse server device's TIDAL sign-in service and its AirPlay / TIDAL Connect sources
 * (not the product): development and test double only. Nothing here reaches TIDAL: the "TIDAL
 * catalogue" is the stand-in's own audio-file tracks, every list computed from them and the request.
 */
package uk.co.valrodor.muse.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.media.SiItemType;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwGetServiceArtworkStatusRequest;
import uk.co.valrodor.muse.framework.protocol.IwGetServiceArtworkStatusResponse;
import uk.co.valrodor.muse.framework.protocol.IwGetTidalConnectArtworkStatusRequest;
import uk.co.valrodor.muse.framework.protocol.IwGetTidalConnectArtworkStatusResponse;
import uk.co.valrodor.muse.framework.protocol.IwServiceArtworkStatus;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectArtworkStatus;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesRequest2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesResponse2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwOAuthLoginStatusEvent;
import uk.co.valrodor.muse.framework.protocol.streaming.IwSetUserAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountLogoutRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountLogoutResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountOAuthLoginRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountOAuthLoginResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;
import uk.co.valrodor.muse.framework.protocol.streaming.playlist.*;
import uk.co.valrodor.muse.framework.protocol.tidal.*;
import uk.co.valrodor.muse.framework.protocol.tidal.library.*;
import uk.co.valrodor.muse.framework.protocol.tidal.player.*;

/**
 * TIDAL handlers of the stand-in, registered into {@link StandInHandlers}' table. The account is
 * kept in {@link StandInState}'s account list (shared with the other streaming service). A TIDAL
 * track entering the library, a playlist or the queue becomes a stand-in track of type TIDALTRACK
 * whose id is its catalogue id.
 */
public final class StandInTidal {
    static final String INVALID_SESSION = "IwInvalidUserSessionException";
    private static final String ACCOUNT_NAME = "standin.listener@tidal.standin";
    /** Catalogue ids: library id + offset (tracks), "9" + album id (albums), "7" + genre id (playlists). */
    private static final int TRACK_OFFSET = 800000;
    private static final Map<StandInState, StandInTidal> INSTANCES = new WeakHashMap<>();

    /** A device log-in the program asked for and the user has not completed yet. */
    private static final class PendingLogin {
        final StandInConnection conn;
        final String cid;
        final String uid;

        PendingLogin(StandInConnection conn, String cid, String uid) {
            this.conn = conn;
            this.cid = cid;
            this.uid = uid;
        }
    }

    private final StandInHandlers handlers;
    private final StandInState state;
    private final Map<String, PendingLogin> pending = new LinkedHashMap<>();
    private final Map<IwAccountType, IwUserAccountStreamingQuality> quality = new EnumMap<>(IwAccountType.class);
    private final AtomicInteger codes = new AtomicInteger(4711);
    private volatile boolean expired;

    private StandInTidal(StandInHandlers handlers, StandInState state) {
        this.handlers = handlers;
        this.state = state;
    }

    /** Registers the TIDAL, streaming-playlist and AirPlay/TIDAL Connect handlers. */
    static void register(StandInHandlers handlers, StandInState state) {
        StandInTidal t = new StandInTidal(handlers, state);
        synchronized (INSTANCES) {
            INSTANCES.put(state, t);
        }
        t.register();
    }

    private static StandInTidal of(MuseStandIn standIn) {
        synchronized (INSTANCES) {
            return INSTANCES.get(standIn.state());
        }
    }

    // ------------------------------------------------------------------ handles for tests and commands

    /** Typed/HTTP command "expire": the next TIDAL request is answered with IwInvalidUserSessionException. */
    public static void expire(MuseStandIn standIn) {
        of(standIn).expired = true;
    }

    /** Removes the TIDAL account (as the device would on a log-out) and any pending expiry. */
    public static void logout(MuseStandIn standIn) {
        StandInTidal t = of(standIn);
        t.expired = false;
        synchronized (t.state) {
            t.state.accounts.removeIf(a -> a.getAccountType() == IwAccountType.TIDAL);
        }
    }

    /** The TIDAL account's stream quality (null without an account). */
    public static IwUserAccountStreamingQuality getQuality(MuseStandIn standIn) {
        StandInTidal t = of(standIn);
        synchronized (t.state) {
            return t.account() == null ? null : t.quality(IwAccountType.TIDAL);
        }
    }

    /** Removes every TIDAL track from the library, the streaming tracks, playlists and queues (test clean-up). */
    public static void forgetTracks(MuseStandIn standIn) {
        standIn.state().deleteTracks(IwTrackType.TIDALTRACK);
    }

    /** The catalogue id of a library track. */
    public static String catalogueId(StandInTrack t) {
        return Integer.toString(TRACK_OFFSET + Integer.parseInt(t.id));
    }

    /** The catalogue tracks a TIDAL track, album or playlist id of an art URL (lower-case cgi name) stands for. */
    static List<StandInTrack> artTracks(StandInState state, String cgi, String id) {
        StandInTidal t;
        synchronized (INSTANCES) {
            t = INSTANCES.get(state);
        }
        if (t == null) {
            return new ArrayList<>();
        } else if (cgi.startsWith("getalbumart")) {
            return t.albumTracks(id);
        } else if (cgi.startsWith("getplaylistart")) {
            return t.playlistTracks(id);
        } else if (!cgi.startsWith("gettrackart")) {
            return new ArrayList<>();
        }
        List<StandInTrack> out = t.catalogue();
        out.removeIf(c -> !catalogueId(c).equals(id));
        return out;
    }

    /** HTTP page /standin/tidal/login?code=C: the link the log-in reply carries. */
    static void httpLogin(MuseStandIn standIn, HttpExchange ex, Map<String, String> q) throws IOException {
        StandInTidal t = of(standIn);
        boolean ok = t != null && t.complete(q.get("code"));
        StandInHttp.send(ex, ok ? 200 : 404, "text/plain; charset=utf-8",
                (ok ? "TIDAL (stand-in) log-in complete; return to Muse Manager.\n" : "Unknown or used log-in code.\n")
                        .getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ account

    private IwUserAccount account() {
        for (IwUserAccount a : state.accounts) {
            if (a.getAccountType() == IwAccountType.TIDAL) {
                return a;
            }
        }
        return null;
    }

    private IwUserAccountStreamingQuality quality(IwAccountType type) {
        return quality.getOrDefault(type, IwUserAccountStreamingQuality.HIGH);
    }

    private void signIn(String uid, String name) {
        synchronized (state) {
            state.accounts.removeIf(a -> a.getAccountType() == IwAccountType.TIDAL);
            state.accounts.add(new IwUserAccount(uid == null || uid.trim().isEmpty() ? "0" : uid.trim(), name,
                    IwAccountType.TIDAL));
            quality.putIfAbsent(IwAccountType.TIDAL, IwUserAccountStreamingQuality.HIGH);
            expired = false;
        }
    }

    private boolean complete(String code) {
        PendingLogin p;
        synchronized (state) {
            p = code == null ? null : pending.remove(code.trim());
            if (p == null) {
                return false;
            }
            signIn(p.uid, ACCOUNT_NAME);
        }
        p.conn.send(new IwOAuthLoginStatusEvent(p.cid, p.uid, IwAccountType.TIDAL, true).toString());
        return true;
    }

    /** Streaming requests fail once the session has expired (until log-out or a new log-in). */
    private void session() {
        if (expired) {
            throw new StandInHandlers.Refused(INVALID_SESSION, "The TIDAL session has expired");
        }
    }

    // ------------------------------------------------------------------ catalogue

    private List<StandInTrack> catalogue() {
        List<StandInTrack> out = new ArrayList<>();
        for (StandInTrack t : state.tracks.values()) {
            if (t.type == IwTrackType.AUDIOFILE) {
                out.add(t);
            }
        }
        return out;
    }

    private static String low(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    /** Tracks of a category: "top" by name, "new" newest year first; any other category = that genre. */
    private List<StandInTrack> category(String id) {
        List<StandInTrack> list = catalogue();
        String cat = low(id).trim();
        if ("top".equals(cat)) {
            list.sort(Comparator.comparing((StandInTrack t) -> low(t.name)));
        } else if ("new".equals(cat)) {
            list.sort(Comparator.comparingInt((StandInTrack t) -> t.year).reversed()
                    .thenComparing(t -> low(t.name)));
        } else {
            list.removeIf(t -> !low(t.genre).equals(cat) && !state.genreId(t.genre).equals(id));
        }
        return list;
    }

    /** Rising: the most recently added tracks first. */
    private List<StandInTrack> rising() {
        List<StandInTrack> list = catalogue();
        list.sort(Comparator.comparingLong((StandInTrack t) -> t.added).reversed());
        return list;
    }

    /** Tracks whose name, artist, album or genre hold every word of the query. */
    private List<StandInTrack> search(String query) {
        List<StandInTrack> out = new ArrayList<>();
        String[] words = low(query).trim().split("\\s+");
        if (low(query).trim().isEmpty()) {
            return out;
        }
        for (StandInTrack t : catalogue()) {
            String text = low(t.name + " " + t.artist + " " + t.album + " " + t.albumArtist + " " + t.genre);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                out.add(t);
            }
        }
        return out;
    }

    private String albumCatalogueId(StandInTrack t) {
        return "9" + state.albumId(t.album);
    }

    private List<StandInTrack> albumTracks(String albumId) {
        List<StandInTrack> out = new ArrayList<>();
        for (StandInTrack t : catalogue()) {
            if (!t.album.isEmpty() && albumCatalogueId(t).equals(albumId == null ? "" : albumId.trim())) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingInt(t -> t.trackNumber));
        return out;
    }

    private List<StandInTrack> playlistTracks(String playlistId) {
        List<StandInTrack> out = new ArrayList<>();
        for (StandInTrack t : catalogue()) {
            if (!t.genre.isEmpty() && ("7" + state.genreId(t.genre)).equals(playlistId == null ? "" : playlistId.trim())) {
                out.add(t);
            }
        }
        return out;
    }

    private static <T> List<T> slice(List<T> list, int start, int end) {
        int from = Math.max(0, start);
        int to = end < 0 ? list.size() : Math.min(list.size(), end + 1);
        return from >= to ? new ArrayList<>() : new ArrayList<>(list.subList(from, to));
    }

    private SiTrack toTidal(StandInTrack t) {
        SiTrack s = state.toSiTrack(t);
        s.setID(catalogueId(t));
        s.setTrackType(IwTrackType.TIDALTRACK);
        s.setSourceID(catalogueId(t));
        return s;
    }

    private List<SiTrack> toTidal(Collection<StandInTrack> tracks) {
        List<SiTrack> out = new ArrayList<>();
        for (StandInTrack t : tracks) {
            out.add(toTidal(t));
        }
        return out;
    }

    /** Distinct albums of the tracks, in their order. */
    private List<SiAlbum> albums(List<StandInTrack> tracks) {
        Map<String, SiAlbum> out = new LinkedHashMap<>();
        for (StandInTrack t : tracks) {
            if (t.album.isEmpty() || out.containsKey(albumCatalogueId(t))) {
                continue;
            }
            String aa = t.albumArtist.isEmpty() ? t.artist : t.albumArtist;
            SiArtist artist = aa.isEmpty() ? null : new SiArtist(state.artistId(aa), aa);
            out.put(albumCatalogueId(t), new SiAlbum(albumCatalogueId(t), t.album, artist,
                    albumTracks(albumCatalogueId(t)).size(), state.getWebAddress()));
        }
        return new ArrayList<>(out.values());
    }

    /** One playlist per genre ("new" and the genre's own category). */
    private List<SiPlaylist> playlists(String category) {
        Map<String, SiPlaylist> out = new LinkedHashMap<>();
        for (StandInTrack t : category("new".equals(low(category)) || "top".equals(low(category)) ? "new" : category)) {
            String id = "7" + state.genreId(t.genre);
            if (!t.genre.isEmpty() && !out.containsKey(id)) {
                out.put(id, new SiPlaylist(id, t.genre + " Essentials", playlistTracks(id).size(), state.getWebAddress(),
                        true, "", SiSmartPlaylistType.NONE));
            }
        }
        return new ArrayList<>(out.values());
    }

    /**
     * The stand-in track for a catalogue id (made on first use), in the library or else among the
     * streaming tracks (where the other service's catalogue ids resolve too); null for an unknown id.
     */
    private String ensure(String catalogueId, boolean library) {
        String id = catalogueId == null ? "" : catalogueId.trim();
        if (library ? state.tracks.containsKey(id) : state.track(id) != null) {
            return id;
        }
        for (StandInTrack src : catalogue()) {
            if (catalogueId(src).equals(id)) {
                StandInTrack t = new StandInTrack(id, src.name, System.currentTimeMillis());
                t.copyFrom(src);
                t.bitrate = "1411 kbps";
                t.type = IwTrackType.TIDALTRACK;
                t.sourceId = id;
                (library ? state.tracks : state.serviceTracks).put(id, t);
                return id;
            }
        }
        return null;
    }

    private List<String> ensureAll(Collection<String> catalogueIds, boolean library) {
        List<String> out = new ArrayList<>();
        if (catalogueIds != null) {
            for (String c : catalogueIds) {
                String id = ensure(c, library);
                if (id != null) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    private List<String> ids(List<StandInTrack> tracks) {
        List<String> out = new ArrayList<>();
        for (StandInTrack t : tracks) {
            out.add(catalogueId(t));
        }
        return out;
    }

    private void queue(StandInHandlers.Call c, List<String> catalogueIds, boolean append, String title) {
        synchronized (state) {
            state.player(c.pid()).setQueue(ensureAll(catalogueIds, false), append, title, null);
        }
    }

    private StandInState.Playlist playlist(String id, boolean streaming) {
        StandInState.Playlist p = id == null ? null : state.playlists.get(id.trim());
        if (p == null || p.readOnly || (streaming && p.smartType != SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST)) {
            throw new StandInHandlers.Refused("SiPlaylistNotFoundException", "No writable playlist with id " + id);
        }
        return p;
    }

    // ------------------------------------------------------------------ table

    private void register() {
        // ---- account
        handlers.put("userAccountOAuthLogin", c -> {
            IwUserAccountOAuthLoginRequest q = new IwUserAccountOAuthLoginRequest(c.doc);
            if (q.getAccountType() != null && q.getAccountType() != IwAccountType.TIDAL) {
                throw new StandInHandlers.Refused("IwUserAccountOAuthLoginException", "Only TIDAL logs in by link");
            }
            String code = "SI" + codes.incrementAndGet();
            String uid = q.getUserID() == null ? "0" : q.getUserID().trim();
            synchronized (state) {
                pending.put(code, new PendingLogin(c.conn, c.cid, uid));
            }
            String link = "http://127.0.0.1:" + state.getWebAddress().getPort() + "/standin/tidal/login";
            IwUserAccountOAuthLoginResponse r = new IwUserAccountOAuthLoginResponse(q);
            r.setUserID(uid);
            r.setAccountType(IwAccountType.TIDAL);
            r.setUri(link);
            r.setUriComplete(link + "?code=" + code);
            r.setCode(code);
            // The reply advertises 300 seconds, but in this stub a pending code is only removed
            // when it is used: it stays valid until then and never lapses. In an OAuth device
            // log-in, by contrast, the code stops working once the advertised lifetime runs out.
            r.setExpires(300);
            return r.toString();
        });
        handlers.put("userAccountLogout", c -> {
            IwUserAccountLogoutRequest q = new IwUserAccountLogoutRequest(c.doc);
            synchronized (state) {
                // the device logs the user out of its streaming account, whichever service it is
                state.accounts.clear();
                expired = false;
            }
            IwUserAccountLogoutResponse r = new IwUserAccountLogoutResponse(q);
            r.setSuccess(true);
            return r.toString();
        });
        handlers.put("getStreamQualities2", c -> {
            IwGetAvailableStreamQualitiesRequest2 q = new IwGetAvailableStreamQualitiesRequest2(c.doc);
            IwGetAvailableStreamQualitiesResponse2 r = new IwGetAvailableStreamQualitiesResponse2(q);
            Set<IwUserAccountStreamingQualityDescriptor> set = new LinkedHashSet<>();
            set.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.LOW, "Normal (AAC 96 kbps)"));
            set.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.HIGH, "High (AAC 320 kbps)"));
            set.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.LOSSLESS, "HiFi (FLAC 16-bit)"));
            set.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.HIRES, "Master (MQA)"));
            r.setStreamingQualities(set);
            return r.toString();
        });
        handlers.put("getUserStreamQuality", c -> {
            IwGetUserAccountStreamingQualityRequest q = new IwGetUserAccountStreamingQualityRequest(c.doc);
            IwGetUserAccountStreamingQualityResponse r = new IwGetUserAccountStreamingQualityResponse(q);
            synchronized (state) {
                r.setStreamingQuality(quality(q.getAccountType() == null ? IwAccountType.TIDAL : q.getAccountType()));
            }
            return r.toString();
        });
        handlers.put("setUserStreamQuality", c -> {
            IwSetUserAccountStreamingQualityRequest q = new IwSetUserAccountStreamingQualityRequest(c.doc);
            if (q.getStreamingQuality() == null) {
                throw new StandInHandlers.Refused("IwSetUserAccountStreamingQualityException", "No quality given");
            }
            synchronized (state) {
                quality.put(q.getAccountType() == null ? IwAccountType.TIDAL : q.getAccountType(), q.getStreamingQuality());
            }
            return StandInHandlers.ack(q);
        });

        // ---- catalogue
        handlers.put("getTidalCategoryTracks", c -> {
            session();
            IwGetTidalCategoryTracksRequest q = new IwGetTidalCategoryTracksRequest(c.doc);
            IwGetTidalCategoryTracksResponse r = new IwGetTidalCategoryTracksResponse(q);
            synchronized (state) {
                List<StandInTrack> all = category(q.getCategoryID());
                r.setTracks(toTidal(slice(all, q.getStartIndex(), q.getEndIndex())));
                r.setCount(all.size());
            }
            return r.toString();
        });
        handlers.put("getTidalCategoryAlbums", c -> {
            session();
            IwGetTidalCategoryAlbumsRequest q = new IwGetTidalCategoryAlbumsRequest(c.doc);
            IwGetTidalCategoryAlbumsResponse r = new IwGetTidalCategoryAlbumsResponse(q);
            synchronized (state) {
                List<SiAlbum> all = albums(category(q.getCategoryID()));
                r.setAlbums(slice(all, q.getStartIndex(), q.getEndIndex()));
                r.setCount(all.size());
            }
            return r.toString();
        });
        handlers.put("getTidalCategoryPlaylists", c -> {
            session();
            IwGetTidalCategoryPlaylistsRequest q = new IwGetTidalCategoryPlaylistsRequest(c.doc);
            IwGetTidalCategoryPlaylistsResponse r = new IwGetTidalCategoryPlaylistsResponse(q);
            synchronized (state) {
                List<SiPlaylist> all = playlists(q.getCategoryID());
                r.setPlaylists(slice(all, q.getStartIndex(), q.getEndIndex()));
                r.setCount(all.size());
            }
            return r.toString();
        });
        handlers.put("getTidalRisingTracks", c -> {
            session();
            IwGetTidalRisingTracksRequest q = new IwGetTidalRisingTracksRequest(c.doc);
            IwGetTidalRisingTracksResponse r = new IwGetTidalRisingTracksResponse(q);
            synchronized (state) {
                List<StandInTrack> all = rising();
                r.setTracks(toTidal(slice(all, q.getStartIndex(), q.getEndIndex())));
                r.setCount(all.size());
            }
            return r.toString();
        });
        handlers.put("getTidalRisingAlbums", c -> {
            session();
            IwGetTidalRisingAlbumsRequest q = new IwGetTidalRisingAlbumsRequest(c.doc);
            IwGetTidalRisingAlbumsResponse r = new IwGetTidalRisingAlbumsResponse(q);
            synchronized (state) {
                List<SiAlbum> all = albums(rising());
                r.setAlbums(slice(all, q.getStartIndex(), q.getEndIndex()));
                r.setCount(all.size());
            }
            return r.toString();
        });
        handlers.put("tidalSearch", c -> {
            session();
            IwTidalSearchRequest q = new IwTidalSearchRequest(c.doc);
            IwTidalSearchResponse r = new IwTidalSearchResponse(q);
            synchronized (state) {
                List<StandInTrack> found = search(q.getQuery());
                List<IwAbstractMediaItem> items = new ArrayList<>();
                Set<SiItemType> types = q.getTypes();
                if (types == null || types.isEmpty() || types.contains(SiItemType.TRACK)) {
                    items.addAll(toTidal(found));
                }
                if (types != null && types.contains(SiItemType.ALBUM)) {
                    items.addAll(albums(found));
                }
                List<IwAbstractMediaItem> page = slice(items, q.getStartIndex(), q.getEndIndex());
                r.setItems(page);
                r.setCount(items.size());
            }
            return r.toString();
        });

        // ---- queue (state change + playerStatus events; replies are ignored by the program)
        handlers.put("tidalAddToPlayer", c -> {
            session();
            IwTidalAddToPlayerRequest q = new IwTidalAddToPlayerRequest(c.doc);
            List<String> ids = new ArrayList<>();
            for (IwAbstractMediaItem i : q.getItems()) {
                if (i instanceof SiAlbum) {
                    synchronized (state) {
                        ids.addAll(ids(albumTracks(i.getID())));
                    }
                } else if (i != null && i.getID() != null) {
                    ids.add(i.getID().trim());
                }
            }
            queue(c, ids, q.isAppended(), "TIDAL");
            return StandInHandlers.ack(q);
        });
        handlers.put("addTidalCategoryTracksToPlayer", c -> {
            session();
            IwAddTidalCategoryTracksToPlayerRequest q = new IwAddTidalCategoryTracksToPlayerRequest(c.doc);
            synchronized (state) {
                queue(c, ids(slice(category(q.getCategoryID()), q.getStartIndex(), q.getEndIndex())), q.isAppended(),
                        "TIDAL " + q.getCategoryID());
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("addTidalRisingTracksToPlayer", c -> {
            session();
            IwAddTidalRisingTracksToPlayerRequest q = new IwAddTidalRisingTracksToPlayerRequest(c.doc);
            synchronized (state) {
                queue(c, ids(slice(rising(), q.getStartIndex(), q.getEndIndex())), q.isAppended(), "TIDAL Rising");
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("addTidalSearchTracksToPlayer", c -> {
            session();
            IwAddTidalSearchTracksToPlayerRequest q = new IwAddTidalSearchTracksToPlayerRequest(c.doc);
            synchronized (state) {
                queue(c, ids(slice(search(q.getQuery()), q.getStartIndex(), q.getEndIndex())), q.isAppended(),
                        "TIDAL search");
            }
            return StandInHandlers.ack(q);
        });

        // ---- library and Muse playlists
        handlers.put("addTidalTracksToLibrary", c -> {
            session();
            IwAddTidalTracksToLibraryRequest q = new IwAddTidalTracksToLibraryRequest(c.doc);
            synchronized (state) {
                ensureAll(q.getTrackIDs(), true);
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("addTidalAlbumToLibrary", c -> {
            session();
            IwAddTidalAlbumToLibraryRequest q = new IwAddTidalAlbumToLibraryRequest(c.doc);
            synchronized (state) {
                ensureAll(ids(albumTracks(q.getAlbumID())), true);
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("addTidalTracksToPlaylist", c -> {
            session();
            IwAddTidalTracksToPlaylistRequest q = new IwAddTidalTracksToPlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID(), false);
                p.trackIds.addAll(ensureAll(q.getTrackIDs(), false));
            }
            return StandInHandlers.ack(q);
        });

        // ---- streaming-account playlists (sm=2, kept with the Muse playlists)
        handlers.put("createStreamingPlaylist", c -> {
            session();
            IwCreateStreamingPlaylistRequest q = new IwCreateStreamingPlaylistRequest(c.doc);
            String name = q.getPlaylistName() == null ? "" : q.getPlaylistName().trim();
            IwCreateStreamingPlaylistResponse r = new IwCreateStreamingPlaylistResponse(q);
            synchronized (state) {
                StandInState.Playlist p = state.newPlaylist(name.isEmpty() ? "New Playlist" : name);
                p.smartType = SiSmartPlaylistType.STREAMING_ACCOUNT_PLAYLIST;
                IwUserAccount a = account();
                p.userId = a == null ? "0" : a.getUserID();
                r.setPlaylistID(p.id);
            }
            return r.toString();
        });
        handlers.put("updateStreamingPlaylist", c -> {
            session();
            IwUpdateStreamingPlaylistRequest q = new IwUpdateStreamingPlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID(), true);
                if (q.getPlaylistName() != null && !q.getPlaylistName().trim().isEmpty()) {
                    p.name = q.getPlaylistName().trim();
                }
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("addToStreamingPlaylist", c -> {
            session();
            IwAddToStreamingPlaylistRequest q = new IwAddToStreamingPlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID(), true);
                List<String> ids = new ArrayList<>();
                for (IwAbstractMediaItem i : q.getItems()) {
                    if (i != null && i.getID() != null) {
                        ids.add(i.getID().trim());
                    }
                }
                p.trackIds.addAll(ensureAll(ids, false));
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("deleteFromStreamingPlaylist", c -> {
            session();
            IwDeleteFromStreamingPlaylistRequest q = new IwDeleteFromStreamingPlaylistRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID(), true);
                List<Integer> ix = new ArrayList<>(new LinkedHashSet<>(q.getItems()));
                ix.sort(Comparator.reverseOrder());
                for (int i : ix) {
                    if (i >= 0 && i < p.trackIds.size()) {
                        p.trackIds.remove(i);
                    }
                }
            }
            return StandInHandlers.ack(q);
        });
        handlers.put("moveStreamingPlaylistItems", c -> {
            session();
            IwMoveStreamingPlaylistItemsRequest q = new IwMoveStreamingPlaylistItemsRequest(c.doc);
            synchronized (state) {
                StandInState.Playlist p = playlist(q.getPlaylistID(), true);
                List<Integer> ix = new ArrayList<>(q.getIndices());
                ix.sort(null);
                // as movePlaylistItem: the destination is where the (first) moved entry ends up
                List<String> moved = new ArrayList<>();
                for (int k = ix.size() - 1; k >= 0; k--) {
                    int i = ix.get(k);
                    if (i >= 0 && i < p.trackIds.size()) {
                        moved.add(0, p.trackIds.remove(i));
                    }
                }
                p.trackIds.addAll(Math.max(0, Math.min(q.getDestinationIndex(), p.trackIds.size())), moved);
            }
            return new IwMoveStreamingPlaylistItemsResponse(q).toString();
        });
        handlers.put("deleteStreamingPlaylist", c -> {
            session();
            IwDeleteStreamingPlaylistRequest q = new IwDeleteStreamingPlaylistRequest(c.doc);
            synchronized (state) {
                state.playlists.remove(playlist(q.getPlaylistID(), true).id);
            }
            return StandInHandlers.ack(q);
        });

        // ---- AirPlay / TIDAL Connect artwork (the sender's cover: here the current queue track's)
        handlers.put("getServiceArtworkStatus", c -> {
            IwGetServiceArtworkStatusRequest q = new IwGetServiceArtworkStatusRequest(c.doc);
            String pid = q.getPlayerID() == null ? c.pid() : q.getPlayerID().trim();
            IwServiceArtworkStatus s = new IwServiceArtworkStatus(pid);
            s.setArtUrl(artPath(pid));
            IwGetServiceArtworkStatusResponse r = new IwGetServiceArtworkStatusResponse(q);
            r.setStatus(s);
            return r.toString();
        });
        handlers.put("getTidalConnectArtworkStatus", c -> {
            IwGetTidalConnectArtworkStatusRequest q = new IwGetTidalConnectArtworkStatusRequest(c.doc);
            String pid = q.getPlayerID() == null ? c.pid() : q.getPlayerID().trim();
            IwTidalConnectArtworkStatus s = tidalConnectArt(pid);
            IwGetTidalConnectArtworkStatusResponse r = new IwGetTidalConnectArtworkStatusResponse(q);
            r.setStatus(s);
            return r.toString();
        });
    }

    /** Pushes the serviceArtworkStatus / tidalConnectArtworkStatus event for a player switched to that source. */
    static void pushArtwork(StandInPlayer.EventSink sink, StandInState state, String pid, SiPlayerContextType type) {
        StandInTidal t;
        synchronized (INSTANCES) {
            t = INSTANCES.get(state);
        }
        if (t == null || sink == null) {
            return;
        }
        if (type == SiPlayerContextType.AIRPLAY) {
            IwServiceArtworkStatus s = new IwServiceArtworkStatus(pid);
            s.setArtUrl(t.artPath(pid));
            sink.event(pid, s.toString());
        } else if (type == SiPlayerContextType.TIDALCONNECT) {
            sink.event(pid, t.tidalConnectArt(pid).toString());
        }
    }

    private IwTidalConnectArtworkStatus tidalConnectArt(String pid) {
        IwTidalConnectArtworkStatus s = new IwTidalConnectArtworkStatus(pid);
        String path = artPath(pid);
        // TIDAL Connect covers are absolute https URLs (the program rewrites them to http)
        s.setArtUrl(path.isEmpty() ? "" : "https://127.0.0.1:" + state.getWebAddress().getPort() + path);
        return s;
    }

    /**
     * Server-relative artwork path of the player's current track (df=true: the default cover without
     * art), "" without a current track.
     */
    private String artPath(String pid) {
        synchronized (state) {
            StandInTrack t = state.track(state.player(pid).getCurrentTrackId());
            return t == null ? "" : "/getTrackArt.cgi?fm=jpg&w=300&h=300&id=" + t.id + "&df=true&cp=95";
        }
    }
}
