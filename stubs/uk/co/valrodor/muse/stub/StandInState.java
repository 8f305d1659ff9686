/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * The in-memory state of the stand-in: library, playlists, radio stations, tasks, accounts, players.
 */
package uk.co.valrodor.muse.stub;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.IwSortOrderType;
import uk.co.valrodor.muse.framework.media.IwTrackSortType;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.media.SiComposer;
import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;
import uk.co.valrodor.muse.framework.utils.SiStdBitrate;
import uk.co.valrodor.muse.framework.utils.SiStdFrequency;

/**
 * All state of the stand-in. Every access from the protocol, SSH and HTTP threads synchronises on
 * this object; tests read it through the copying getters (also synchronised).
 */
public final class StandInState {

    /** A playlist as the stand-in keeps it. */
    public static final class Playlist {
        public final String id;
        public String name;
        public final List<String> trackIds = new ArrayList<>();
        public boolean readOnly;
        public String userId = "";
        public SiSmartPlaylistType smartType = SiSmartPlaylistType.NONE;

        Playlist(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return id + ":" + name + trackIds + (readOnly ? " ro" : "") + " sm=" + smartType.getCode();
        }
    }

    /** A radio station as the stand-in keeps it. */
    public static final class Station {
        public final String id;
        public String name;
        public String genre = "";
        public String description = "";
        public String stream;
        public String bitrate = "";

        Station(String id, String name, String stream) {
            this.id = id;
            this.name = name;
            this.stream = stream;
        }

        @Override
        public String toString() {
            return id + ":" + name + " " + stream;
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(100);
    private volatile InetSocketAddress web;

    final Map<String, StandInTrack> tracks = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, Station> stations = new LinkedHashMap<>();
    final List<StartupPlaybackTask> startupTasks = new ArrayList<>();
    final List<ScheduledPlaybackTask> scheduledTasks = new ArrayList<>();
    final List<IwUserAccount> accounts = new ArrayList<>();
    /** Streaming-service tracks that queues and playlists may hold without their being in the library. */
    final Map<String, StandInTrack> serviceTracks = new LinkedHashMap<>();
    final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    /** Artwork set with setArt on items other than tracks is not kept: setArt addresses tracks. */
    private final Map<String, String> artistIds = new LinkedHashMap<>();
    private final Map<String, String> albumIds = new LinkedHashMap<>();
    private final Map<String, String> genreIds = new LinkedHashMap<>();
    private final Map<String, String> composerIds = new LinkedHashMap<>();
    private long clock;

    StandInState(InetSocketAddress web) {
        this.web = web;
    }

    public InetSocketAddress getWebAddress() {
        return web;
    }

    void setWebAddress(InetSocketAddress web) {
        this.web = web;
    }

    String newId() {
        return Integer.toString(nextId.incrementAndGet());
    }

    // ---------------------------------------------------------------- library

    synchronized StandInTrack newTrack(String name) {
        StandInTrack t = new StandInTrack(newId(), name, ++clock);
        tracks.put(t.id, t);
        return t;
    }

    synchronized StandInTrack track(String id) {
        return id == null ? null : tracks.getOrDefault(id, serviceTracks.get(id));
    }

    private static String key(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private String entityId(Map<String, String> ids, String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        return ids.computeIfAbsent(key(name), k -> newId());
    }

    synchronized String artistId(String name) { return entityId(artistIds, name); }
    synchronized String albumId(String name) { return entityId(albumIds, name); }
    synchronized String genreId(String name) { return entityId(genreIds, name); }
    synchronized String composerId(String name) { return entityId(composerIds, name); }

    /** The framework's track object for a stand-in track, with the artwork web server set. */
    synchronized SiTrack toSiTrack(StandInTrack t) {
        SiArtist artist = t.artist.isEmpty() ? null : new SiArtist(artistId(t.artist), t.artist);
        String aa = t.albumArtist.isEmpty() ? t.artist : t.albumArtist;
        SiArtist albumArtist = aa.isEmpty() ? null : new SiArtist(artistId(aa), aa);
        SiAlbum album = t.album.isEmpty() ? null : new SiAlbum(albumId(t.album), t.album, albumArtist, 0, web);
        SiGenre genre = t.genre.isEmpty() ? null : new SiGenre(genreId(t.genre), t.genre, web);
        SiComposer composer = t.composer.isEmpty() ? null : new SiComposer(composerId(t.composer), t.composer);
        SiTrack s = new SiTrack(t.id, t.name, artist, album, genre, Math.max(0, t.length), web, composer,
                Math.max(0, t.bpm), t.bitrate == null ? null : new SiStdBitrate(t.bitrate),
                t.frequency == null ? null : new SiStdFrequency(t.frequency), Math.max(0, t.year), artist,
                albumArtist, t.hasArt());
        s.setTrackType(t.type);
        s.setTrackNumber(Math.max(0, t.trackNumber));
        s.setSourceID(t.sourceId == null ? "" : t.sourceId);
        s.setAvailable(true);
        return s;
    }

    synchronized List<SiTrack> toSiTracks(Collection<String> ids) {
        List<SiTrack> out = new ArrayList<>();
        for (String id : ids) {
            StandInTrack t = track(id);
            if (t != null) {
                out.add(toSiTrack(t));
            }
        }
        return out;
    }

    /** Library tracks only (audio files and tracks added from a streaming service). */
    synchronized List<String> libraryIds() {
        return new ArrayList<>(tracks.keySet());
    }

    /** Expands id-only items (track, album, artist, genre, composer, playlist) to track ids. */
    synchronized List<String> expand(List<? extends IwAbstractMediaItem> items) {
        List<String> out = new ArrayList<>();
        if (items == null) {
            return out;
        }
        for (IwAbstractMediaItem item : items) {
            if (item == null || item.getID() == null) {
                continue;
            }
            String id = item.getID().trim();
            if (item instanceof SiTrack) {
                if (track(id) != null) {
                    out.add(id);
                }
            } else if (item instanceof SiPlaylist) {
                Playlist p = playlists.get(id);
                if (p != null) {
                    out.addAll(playlistTrackIds(p));
                }
            } else {
                for (StandInTrack t : sorted(IwTrackSortType.ALBUM, IwSortOrderType.ASCENDING)) {
                    boolean match;
                    if (item instanceof SiAlbum) {
                        match = id.equals(albumId(t.album));
                    } else if (item instanceof SiArtist) {
                        match = id.equals(artistId(t.artist)) || id.equals(artistId(t.albumArtist));
                    } else if (item instanceof SiGenre) {
                        match = id.equals(genreId(t.genre));
                    } else if (item instanceof SiComposer) {
                        match = id.equals(composerId(t.composer));
                    } else {
                        match = false;
                    }
                    if (match) {
                        out.add(t.id);
                    }
                }
            }
        }
        return out;
    }

    /** The whole library in the order the client asked for ("addAllToPlayer3"). */
    synchronized List<StandInTrack> sorted(IwTrackSortType sort, IwSortOrderType order) {
        List<StandInTrack> list = new ArrayList<>(tracks.values());
        Comparator<StandInTrack> byName = Comparator.comparing(t -> key(t.name));
        Comparator<StandInTrack> c;
        switch (sort == null ? IwTrackSortType.TRACK : sort) {
            case ALBUM:
                c = Comparator.<StandInTrack, String>comparing(t -> key(t.album)).thenComparingInt(t -> t.trackNumber);
                break;
            case ARTIST:
                c = Comparator.<StandInTrack, String>comparing(t -> key(t.artist)).thenComparing(t -> key(t.album))
                        .thenComparingInt(t -> t.trackNumber);
                break;
            case ALBUMARTIST:
                c = Comparator.<StandInTrack, String>comparing(t -> key(t.albumArtist.isEmpty() ? t.artist : t.albumArtist))
                        .thenComparing(t -> key(t.album)).thenComparingInt(t -> t.trackNumber);
                break;
            case GENRE:
                c = Comparator.comparing(t -> key(t.genre));
                break;
            case COMPOSER:
                c = Comparator.comparing(t -> key(t.composer));
                break;
            case YEAR:
                c = Comparator.comparingInt(t -> t.year);
                break;
            case TYPE:
                c = Comparator.comparingInt(t -> t.type.getCode());
                break;
            case DURATION:
                c = Comparator.comparingInt(t -> t.length);
                break;
            case BITRATE:
                c = Comparator.comparingDouble(t -> bitrateValue(t.bitrate));
                break;
            default:
                c = byName;
        }
        c = c.thenComparing(byName);
        if (order == IwSortOrderType.DESCENDING) {
            c = c.reversed();
        }
        list.sort(c);
        return list;
    }

    private static double bitrateValue(String b) {
        if (b == null) {
            return 0;
        }
        try {
            return Double.parseDouble(b.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Removes tracks from the library, every playlist and every queue. */
    synchronized void deleteTracks(Collection<String> ids) {
        for (String id : ids) {
            tracks.remove(id);
        }
        for (Playlist p : playlists.values()) {
            p.trackIds.removeAll(ids);
        }
        for (StandInPlayer pl : players.values()) {
            pl.removeTracks(ids);
        }
    }

    /** Removes every track of a type from the library, the streaming tracks, playlists and queues. */
    synchronized void deleteTracks(IwTrackType type) {
        List<String> ids = new ArrayList<>();
        for (StandInTrack t : allTracks()) {
            if (t.type == type) {
                ids.add(t.id);
            }
        }
        deleteTracks(ids);
        serviceTracks.keySet().removeAll(ids);
    }

    /** The library's tracks, then the streaming services' tracks. */
    private List<StandInTrack> allTracks() {
        List<StandInTrack> all = new ArrayList<>(tracks.values());
        all.addAll(serviceTracks.values());
        return all;
    }

    synchronized byte[] artFor(String cgi, String id) {
        if (id == null) {
            return null;
        }
        String kind = cgi.toLowerCase(Locale.ROOT);
        for (StandInTrack t : allTracks()) {
            if (!t.hasArt()) {
                continue;
            }
            boolean match;
            if (kind.startsWith("gettrackart")) {
                match = id.equals(t.id);
            } else if (kind.startsWith("getalbumart")) {
                match = id.equals(albumId(t.album));
            } else if (kind.startsWith("getartistart")) {
                match = id.equals(artistId(t.artist)) || id.equals(artistId(t.albumArtist));
            } else if (kind.startsWith("getgenreart")) {
                match = id.equals(genreId(t.genre));
            } else if (kind.startsWith("getcomposerart")) {
                match = id.equals(composerId(t.composer));
            } else if (kind.startsWith("getplaylistart")) {
                Playlist p = playlists.get(id);
                match = p != null && playlistTrackIds(p).contains(t.id);
            } else {
                match = false;
            }
            if (match) {
                return t.art;
            }
        }
        // else one of the ids the TIDAL and Deezer parts hand out: the first of its tracks with artwork
        List<StandInTrack> stands = StandInTidal.artTracks(this, kind, id);
        stands.addAll(StandInDeezer.artTracks(this, kind, id));
        for (StandInTrack t : stands) {
            if (t.hasArt()) {
                return t.art;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- playlists

    synchronized Playlist newPlaylist(String name) {
        Playlist p = new Playlist(newId(), name);
        playlists.put(p.id, p);
        return p;
    }

    /** The tracks of a playlist; the read-only "recently added" list is computed from the library. */
    synchronized List<String> playlistTrackIds(Playlist p) {
        if (p.smartType == SiSmartPlaylistType.RECENTLY_ADDED) {
            List<StandInTrack> all = new ArrayList<>(tracks.values());
            all.sort(Comparator.comparingLong((StandInTrack t) -> t.added).reversed());
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < all.size() && i < 25; i++) {
                ids.add(all.get(i).id);
            }
            return ids;
        }
        List<String> ids = new ArrayList<>(p.trackIds);
        ids.removeIf(i -> track(i) == null);
        return ids;
    }

    synchronized SiPlaylist toSiPlaylist(Playlist p) {
        SiPlaylist s = new SiPlaylist(p.id, p.name, playlistTrackIds(p).size(), web, p.readOnly,
                p.userId == null ? "" : p.userId, p.smartType);
        return s;
    }

    // ---------------------------------------------------------------- radio

    synchronized Station newStation(String name, String stream) {
        Station s = new Station(newId(), name, stream);
        stations.put(s.id, s);
        return s;
    }

    synchronized SiRadioStation toSiStation(Station s) {
        URL site = null;
        try {
            site = new URL(s.stream);
        } catch (Exception ignored) {
            // keep null
        }
        SiRadioStation r = new SiRadioStation(s.id, s.name, s.genre.isEmpty() ? null : new SiGenre(genreId(s.genre), s.genre),
                s.bitrate, "44.1 kHz", site, s.description, true, web);
        r.setRadioStreamUrl(site);
        return r;
    }

    // ---------------------------------------------------------------- players

    synchronized StandInPlayer player(String id) {
        String pid = (id == null || id.isEmpty()) ? "1" : id;
        return players.computeIfAbsent(pid, k -> new StandInPlayer(k, this));
    }

    // ---------------------------------------------------------------- read access for tests

    /** Copy of the library, in insertion order. */
    public synchronized List<StandInTrack> getTracks() {
        return new ArrayList<>(tracks.values());
    }

    public synchronized StandInTrack getTrack(String id) {
        return tracks.get(id);
    }

    public synchronized StandInTrack findTrackByName(String name) {
        for (StandInTrack t : tracks.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    public synchronized List<Playlist> getPlaylists() {
        return new ArrayList<>(playlists.values());
    }

    public synchronized Playlist findPlaylistByName(String name) {
        for (Playlist p : playlists.values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** Adds a playlist as if made on the device; the program sees it after its next getPlaylists3. */
    public synchronized Playlist addPlaylist(String name, boolean readOnly, List<String> trackIds) {
        Playlist p = newPlaylist(name);
        p.readOnly = readOnly;
        p.trackIds.addAll(trackIds);
        return p;
    }

    public synchronized List<String> getPlaylistTrackIds(String playlistId) {
        Playlist p = playlists.get(playlistId);
        return p == null ? Collections.emptyList() : playlistTrackIds(p);
    }

    public synchronized List<Station> getStations() {
        return new ArrayList<>(stations.values());
    }

    public synchronized List<StartupPlaybackTask> getStartupTasks() {
        return new ArrayList<>(startupTasks);
    }

    public synchronized List<ScheduledPlaybackTask> getScheduledTasks() {
        return new ArrayList<>(scheduledTasks);
    }

    public synchronized List<IwUserAccount> getAccounts() {
        return new ArrayList<>(accounts);
    }

    /** The player with this id (created on first use; the stand-in has one stream, player "1"). */
    public synchronized StandInPlayer getPlayer(String id) {
        return player(id);
    }
}
