/*
 * STAND-IN for the Muse server device's Deezer sign-in service (not the product, not Deezer):
 * development and test double only. A login with any non-empty email and password hash is
 * accepted; the catalogue is the stand-in's own audio-file tracks turned into Deezer items, and
 * every chart, list, mix, search and radio is computed from that catalogue and the request.
 */
package uk.co.valrodor.muse.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiAlbum;
import uk.co.valrodor.muse.framework.media.SiArtist;
import uk.co.valrodor.muse.framework.media.SiGenre;
import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerAlbumToLibraryRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerArtistToLibraryRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerTracksToLibraryRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwAddDeezerTracksToPlaylistRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddChartTracksToPlayerRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddRecommendedTracksToPlayerRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddSearchTracksToPlayerRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeezerAddToPlayerRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeleteDeezerUserAccountRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwDeleteDeezerUserAccountResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerGenreLatestAlbumsRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwGetDeezerGenreLatestAlbumsResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.IwSetDeezerUserAccountResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartAlbumsRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartAlbumsResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartArtistsRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartArtistsResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartPlaylistsRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartPlaylistsResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartTracksRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.charts.IwGetDeezerGenreChartTracksResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioNextRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioPauseRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioPlayRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioPreviousRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatus;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStatusEvent;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerRadioStopRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerStartArtistRadioRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwDeezerStartRadioRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioNextTrackRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioNextTrackResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioStatusRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwGetDeezerRadioStatusResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.radio.player.IwSetDeezerRadioTimeRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.search.IwDeezerTracksSearchRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.search.IwDeezerTracksSearchResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRadioMixesResponse;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksRequest;
import uk.co.valrodor.muse.framework.protocol.deezer.user.IwGetDeezerRecommendedTracksResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwAccountType;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesRequest2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetAvailableStreamQualitiesResponse2;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwGetUserAccountStreamingQualityResponse;
import uk.co.valrodor.muse.framework.protocol.streaming.IwSetUserAccountStreamingQualityRequest;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccount;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQuality;
import uk.co.valrodor.muse.framework.protocol.streaming.IwUserAccountStreamingQualityDescriptor;

/**
 * The Deezer part of the stand-in. Catalogue track ids are the library id plus {@link #TRACK_BASE};
 * albums, artists and genres keep the stand-in's own entity ids; chart playlists and mixes are one
 * per genre. Catalogue tracks live in {@link StandInState#serviceTracks}, so queues and playlists
 * can hold them without adding them to the library; "add to library" makes a library track of
 * type Deezer. Radio (mixes, artist radio) drives the player in the DEEZERRADIO context.
 */
public final class StandInDeezer {
    static final long TRACK_BASE = 7_000_000L;
    static final long PLAYLIST_BASE = 7_300_000L;
    static final long MIX_BASE = 7_400_000L;
    /** A Deezer track lasts at least this long (the stand-in's sample files are a few seconds). */
    static final int PREVIEW_SECONDS = 30;
    private static final String NO_SESSION = "IwInvalidUserSessionException";
    private static final Map<StandInState, StandInDeezer> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Deezer radio of one player. */
    public static final class Radio {
        public final String radioId;
        final List<String> trackIds = new ArrayList<>();
        int index;
        boolean playing;
        boolean paused;
        double base;
        long startedNanos;

        Radio(String radioId) {
            this.radioId = radioId;
        }
    }

    private final MuseStandIn standIn;
    private final StandInState state;
    /** How often each catalogue track was sent to a player: the charts are ordered by it. */
    private final Map<String, Integer> plays = new HashMap<>();
    private final Map<IwAccountType, IwUserAccountStreamingQuality> quality = new EnumMap<>(IwAccountType.class);
    private final Map<String, Radio> radios = new HashMap<>();

    /** The stream quality the Deezer account is set to (null before a sign-in chose one). */
    public IwUserAccountStreamingQuality quality() {
        synchronized (state) {
            return quality.get(IwAccountType.DEEZER);
        }
    }

    private StandInDeezer(MuseStandIn standIn) {
        this.standIn = standIn;
        this.state = standIn.state();
    }

    /** The Deezer part of a running stand-in (tests read the radio and reset through it). */
    public static StandInDeezer of(MuseStandIn standIn) {
        return INSTANCES.get(standIn.state());
    }

    // ================================================================== registration

    static void register(StandInHandlers h, MuseStandIn standIn) {
        StandInDeezer d = new StandInDeezer(standIn);
        INSTANCES.put(standIn.state(), d);
        d.registerOn(h);
    }

    private void registerOn(StandInHandlers h) {
        // ---- account, quality
        h.put("setDeezerAccount", c -> {
            IwSetDeezerUserAccountRequest q = new IwSetDeezerUserAccountRequest(c.doc);
            if (blank(q.getEmail()) || blank(q.getPassword())) {
                throw new StandInHandlers.Refused("IwSetDeezerUserAccountException", "An email and a password are needed");
            }
            synchronized (state) {
                state.accounts.removeIf(a -> a.getAccountType() == IwAccountType.DEEZER);
                state.accounts.add(new IwUserAccount(blank(q.getUserID()) ? "0" : q.getUserID().trim(), q.getEmail().trim(),
                        IwAccountType.DEEZER));
                quality.putIfAbsent(IwAccountType.DEEZER, IwUserAccountStreamingQuality.HIGH);
            }
            IwSetDeezerUserAccountResponse r = new IwSetDeezerUserAccountResponse(q);
            r.setSuccess(true);
            return r.toString();
        });
        h.put("delDeezerAccount", c -> {
            IwDeleteDeezerUserAccountRequest q = new IwDeleteDeezerUserAccountRequest(c.doc);
            logout();
            return new IwDeleteDeezerUserAccountResponse(q).toString();
        });
        shared(h, "getStreamQualities2", c -> new IwGetAvailableStreamQualitiesRequest2(c.doc).getAccountType(), c -> {
            IwGetAvailableStreamQualitiesRequest2 q = new IwGetAvailableStreamQualitiesRequest2(c.doc);
            IwGetAvailableStreamQualitiesResponse2 r = new IwGetAvailableStreamQualitiesResponse2(q);
            r.setAccountType(q.getAccountType());
            r.setStreamingQualities(qualities());
            return r.toString();
        });
        shared(h, "getUserStreamQuality", c -> new IwGetUserAccountStreamingQualityRequest(c.doc).getAccountType(), c -> {
            IwGetUserAccountStreamingQualityRequest q = new IwGetUserAccountStreamingQualityRequest(c.doc);
            IwGetUserAccountStreamingQualityResponse r = new IwGetUserAccountStreamingQualityResponse(q);
            r.setAccountType(q.getAccountType());
            synchronized (state) {
                r.setStreamingQuality(quality.getOrDefault(q.getAccountType(), IwUserAccountStreamingQuality.HIGH));
            }
            return r.toString();
        });
        shared(h, "setUserStreamQuality", c -> new IwSetUserAccountStreamingQualityRequest(c.doc).getAccountType(), c -> {
            IwSetUserAccountStreamingQualityRequest q = new IwSetUserAccountStreamingQualityRequest(c.doc);
            setQuality(q.getAccountType(), q.getStreamingQuality());
            return StandInHandlers.ack(q);
        });
        h.put("setDeezerStreamQuality", c -> {
            IwSetDeezerAccountStreamingQualityRequest q = new IwSetDeezerAccountStreamingQualityRequest(c.doc);
            signedIn();
            setQuality(IwAccountType.DEEZER, q.getStreamingQuality());
            return StandInHandlers.ack(q);
        });

        // ---- charts, lists, search
        h.put("getDeezerGenreChartTracks", c -> {
            IwGetDeezerGenreChartTracksRequest q = new IwGetDeezerGenreChartTracksRequest(c.doc);
            List<StandInTrack> all = chart(q.getGenreID());
            IwGetDeezerGenreChartTracksResponse r = new IwGetDeezerGenreChartTracksResponse(q);
            r.setTracks(siTracks(slice(all, q.getStartIndex(), q.getEndIndex())));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("getDeezerGenreChartAlbums", c -> {
            IwGetDeezerGenreChartAlbumsRequest q = new IwGetDeezerGenreChartAlbumsRequest(c.doc);
            List<SiAlbum> all = albums(chart(q.getGenreID()));
            IwGetDeezerGenreChartAlbumsResponse r = new IwGetDeezerGenreChartAlbumsResponse(q);
            r.setAlbums(slice(all, q.getStartIndex(), q.getEndIndex()));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("getDeezerGenreChartArtists", c -> {
            IwGetDeezerGenreChartArtistsRequest q = new IwGetDeezerGenreChartArtistsRequest(c.doc);
            List<SiArtist> all = artists(chart(q.getGenreID()));
            IwGetDeezerGenreChartArtistsResponse r = new IwGetDeezerGenreChartArtistsResponse(q);
            r.setArtists(slice(all, q.getStartIndex(), q.getEndIndex()));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("getDeezerGenreChartPlaylists", c -> {
            IwGetDeezerGenreChartPlaylistsRequest q = new IwGetDeezerGenreChartPlaylistsRequest(c.doc);
            List<SiPlaylist> all = chartPlaylists(chart(q.getGenreID()));
            IwGetDeezerGenreChartPlaylistsResponse r = new IwGetDeezerGenreChartPlaylistsResponse(q);
            r.setPlaylists(slice(all, q.getStartIndex(), q.getEndIndex()));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("getDeezerGenreLatestAlbums", c -> {
            IwGetDeezerGenreLatestAlbumsRequest q = new IwGetDeezerGenreLatestAlbumsRequest(c.doc);
            List<StandInTrack> byYear = chart(q.getGenreID());
            byYear.sort(Comparator.comparingInt((StandInTrack t) -> -t.year).thenComparing(t -> key(t.album)));
            List<SiAlbum> all = albums(byYear);
            IwGetDeezerGenreLatestAlbumsResponse r = new IwGetDeezerGenreLatestAlbumsResponse(q);
            r.setAlbums(slice(all, q.getStartIndex(), q.getEndIndex()));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("getDeezerRadioMixes", c -> {
            IwGetDeezerRadioMixesRequest q = new IwGetDeezerRadioMixesRequest(c.doc);
            List<SiRadioStation> all = mixes();
            IwGetDeezerRadioMixesResponse r = new IwGetDeezerRadioMixesResponse(q);
            r.setRadioStations(slice(all, q.getStartIndex(), q.getEndIndex()));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("getDeezerRecommendedTracks", c -> {
            IwGetDeezerRecommendedTracksRequest q = new IwGetDeezerRecommendedTracksRequest(c.doc);
            List<StandInTrack> all = recommended();
            IwGetDeezerRecommendedTracksResponse r = new IwGetDeezerRecommendedTracksResponse(q);
            r.setTracks(siTracks(slice(all, q.getStartIndex(), q.getEndIndex())));
            r.setCount(all.size());
            return r.toString();
        });
        h.put("searchDeezerTracks", c -> {
            IwDeezerTracksSearchRequest q = new IwDeezerTracksSearchRequest(c.doc);
            List<StandInTrack> all = search(q.getQuery());
            IwDeezerTracksSearchResponse r = new IwDeezerTracksSearchResponse(q);
            r.setTracks(siTracks(slice(all, q.getStartIndex(), q.getEndIndex())));
            r.setCount(all.size());
            return r.toString();
        });

        // ---- to the player
        h.put("deezerAddToPlayer", c -> {
            IwDeezerAddToPlayerRequest q = new IwDeezerAddToPlayerRequest(c.doc);
            toPlayer(c.pid(), expand(q.getItems()), q.isAppended());
            return StandInHandlers.ack(q);
        });
        h.put("deezerAddToPlayerChartTracks", c -> {
            IwDeezerAddChartTracksToPlayerRequest q = new IwDeezerAddChartTracksToPlayerRequest(c.doc);
            toPlayer(c.pid(), slice(chart(q.getGenreID()), q.getStartIndex(), q.getEndIndex()), q.isAppended());
            return StandInHandlers.ack(q);
        });
        h.put("deezerAddToPlayerRecommendedTracks", c -> {
            IwDeezerAddRecommendedTracksToPlayerRequest q = new IwDeezerAddRecommendedTracksToPlayerRequest(c.doc);
            toPlayer(c.pid(), slice(recommended(), q.getStartIndex(), q.getEndIndex()), q.isAppended());
            return StandInHandlers.ack(q);
        });
        h.put("deezerAddToPlayerSearchTracks", c -> {
            IwDeezerAddSearchTracksToPlayerRequest q = new IwDeezerAddSearchTracksToPlayerRequest(c.doc);
            toPlayer(c.pid(), slice(search(q.getQuery()), q.getStartIndex(), q.getEndIndex()), q.isAppended());
            return StandInHandlers.ack(q);
        });

        // ---- to the library and playlists
        h.put("addDeezerTracksToLibrary", c -> {
            IwAddDeezerTracksToLibraryRequest q = new IwAddDeezerTracksToLibraryRequest(c.doc);
            toLibrary(byIds(q.getTrackIDs()));
            return StandInHandlers.ack(q);
        });
        h.put("addDeezerAlbumToLibrary", c -> {
            IwAddDeezerAlbumToLibraryRequest q = new IwAddDeezerAlbumToLibraryRequest(c.doc);
            toLibrary(filter(t -> !t.album.isEmpty() && same(q.getAlbumID(), state.albumId(t.album))));
            return StandInHandlers.ack(q);
        });
        h.put("addDeezerArtistToLibrary", c -> {
            IwAddDeezerArtistToLibraryRequest q = new IwAddDeezerArtistToLibraryRequest(c.doc);
            toLibrary(filter(t -> !t.artist.isEmpty() && same(q.getArtistID(), state.artistId(t.artist))));
            return StandInHandlers.ack(q);
        });
        h.put("addDeezerTracksToPlaylist", c -> {
            IwAddDeezerTracksToPlaylistRequest q = new IwAddDeezerTracksToPlaylistRequest(c.doc);
            List<StandInTrack> tracks = byIds(q.getTrackIDs());
            synchronized (state) {
                StandInState.Playlist p = q.getPlaylistID() == null ? null : state.playlists.get(q.getPlaylistID().trim());
                if (p == null || p.readOnly) {
                    throw new StandInHandlers.Refused("IwAddDeezerTracksToPlaylistException",
                            "No writable playlist " + q.getPlaylistID());
                }
                for (StandInTrack t : tracks) {
                    p.trackIds.add(t.id);
                }
            }
            return StandInHandlers.ack(q);
        });

        // ---- radio
        h.put("deezerStartRadio", c -> {
            IwDeezerStartRadioRequest q = new IwDeezerStartRadioRequest(c.doc);
            startRadio(c.pid(), q.getRadioID(), mixTracks(q.getRadioID()));
            return StandInHandlers.ack(q);
        });
        h.put("deezerStartArtistRadio", c -> {
            IwDeezerStartArtistRadioRequest q = new IwDeezerStartArtistRadioRequest(c.doc);
            startRadio(c.pid(), q.getArtistID(), artistRadioTracks(q.getArtistID()));
            return StandInHandlers.ack(q);
        });
        h.put("deezerRadioPlay", c -> {
            radioCommand(c.pid(), r -> {
                if (!r.playing || r.paused) {
                    r.base = r.playing ? r.base : 0;
                    r.startedNanos = System.nanoTime();
                    r.playing = true;
                    r.paused = false;
                }
            });
            return StandInHandlers.ack(new IwDeezerRadioPlayRequest(c.doc));
        });
        h.put("deezerRadioPause", c -> {
            radioCommand(c.pid(), r -> {
                if (r.playing && !r.paused) {
                    r.base = elapsed(r);
                    r.paused = true;
                }
            });
            return StandInHandlers.ack(new IwDeezerRadioPauseRequest(c.doc));
        });
        h.put("deezerRadioStop", c -> {
            radioCommand(c.pid(), r -> {
                r.playing = false;
                r.paused = false;
                r.base = 0;
            });
            return StandInHandlers.ack(new IwDeezerRadioStopRequest(c.doc));
        });
        h.put("deezerRadioNext", c -> {
            radioCommand(c.pid(), r -> moveTo(r, r.index + 1));
            return StandInHandlers.ack(new IwDeezerRadioNextRequest(c.doc));
        });
        h.put("deezerRadioPrev", c -> {
            radioCommand(c.pid(), r -> moveTo(r, elapsed(r) > 3 ? r.index : r.index - 1));
            return StandInHandlers.ack(new IwDeezerRadioPreviousRequest(c.doc));
        });
        h.put("setDeezerRadioTime", c -> {
            IwSetDeezerRadioTimeRequest q = new IwSetDeezerRadioTimeRequest(c.doc);
            radioCommand(c.pid(), r -> {
                r.base = Math.max(0, q.getCurrentTime());
                r.startedNanos = System.nanoTime();
            });
            return StandInHandlers.ack(q);
        });
        h.put("getDeezerRadioStatus", c -> {
            IwGetDeezerRadioStatusRequest q = new IwGetDeezerRadioStatusRequest(c.doc);
            IwGetDeezerRadioStatusResponse r = new IwGetDeezerRadioStatusResponse(q);
            r.setStatuses(Collections.singletonList(radioStatus(c.pid())));
            return r.toString();
        });
        h.put("getDeezerRadioNext", c -> {
            IwGetDeezerRadioNextTrackRequest q = new IwGetDeezerRadioNextTrackRequest(c.doc);
            IwGetDeezerRadioNextTrackResponse r = new IwGetDeezerRadioNextTrackResponse(q);
            synchronized (state) {
                Radio radio = radios.get(c.pid());
                if (radio != null && !radio.trackIds.isEmpty()) {
                    StandInTrack t = state.track(radio.trackIds.get((radio.index + 1) % radio.trackIds.size()));
                    r.setTrack(t == null ? null : state.toSiTrack(t));
                }
            }
            return r.toString();
        });
    }

    /** A request both services serve: Deezer's here, any other account type by the handler registered before. */
    private static void shared(StandInHandlers h, String fn, java.util.function.Function<StandInHandlers.Call, IwAccountType> typeOf,
            StandInHandlers.Handler deezer) {
        StandInHandlers.Handler before = h.get(fn);
        h.put(fn, c -> before != null && typeOf.apply(c) != IwAccountType.DEEZER ? before.handle(c) : deezer.handle(c));
    }

    // ================================================================== account

    private void signedIn() {
        synchronized (state) {
            if (state.accounts.stream().noneMatch(a -> a.getAccountType() == IwAccountType.DEEZER)) {
                throw new StandInHandlers.Refused(NO_SESSION, "No Deezer account is signed in");
            }
        }
    }

    private void setQuality(IwAccountType type, IwUserAccountStreamingQuality q) {
        synchronized (state) {
            if (type != null && q != null) {
                quality.put(type, q);
            }
        }
    }

    private static Set<IwUserAccountStreamingQualityDescriptor> qualities() {
        Set<IwUserAccountStreamingQualityDescriptor> s = new LinkedHashSet<>();
        s.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.LOW, "Standard (128 kbps)"));
        s.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.HIGH, "High (320 kbps)"));
        s.add(new IwUserAccountStreamingQualityDescriptor(IwUserAccountStreamingQuality.LOSSLESS, "Lossless (FLAC)"));
        return s;
    }

    /**
     * Removes the Deezer account (as delDeezerAccount does) and stops any Deezer radio: a player in
     * the Deezer radio leaves it for no context, with the playerContextChanged event pushed.
     */
    public void logout() {
        synchronized (state) {
            state.accounts.removeIf(a -> a.getAccountType() == IwAccountType.DEEZER);
            quality.remove(IwAccountType.DEEZER);
            for (Radio r : radios.values()) {
                r.playing = false;
                r.paused = false;
                r.base = 0;
            }
            for (StandInPlayer p : state.players.values()) {
                if (p.getContext() == SiPlayerContextType.DEEZERRADIO) {
                    p.switchContext(SiPlayerContextType.NONE);
                }
            }
        }
    }

    /**
     * Test clean-up: logs out, drops Deezer tracks from the library, playlists and queues, forgets
     * the radios and the play counts.
     */
    public void reset() {
        synchronized (state) {
            logout();
            state.deleteTracks(IwTrackType.DEEZERTRACK);
            radios.clear();
            plays.clear();
        }
    }

    /** The Deezer radio of a player (null before one was started). */
    public Radio radio(String pid) {
        synchronized (state) {
            return radios.get(pid);
        }
    }

    /** The id of the radio track now playing, or null. */
    public String radioTrackId(String pid) {
        synchronized (state) {
            Radio r = radios.get(pid);
            return r == null || r.trackIds.isEmpty() ? null : r.trackIds.get(r.index);
        }
    }

    public boolean isRadioPlaying(String pid) {
        synchronized (state) {
            Radio r = radios.get(pid);
            return r != null && r.playing && !r.paused;
        }
    }

    public double radioElapsed(String pid) {
        synchronized (state) {
            Radio r = radios.get(pid);
            return r == null ? 0 : elapsed(r);
        }
    }

    // ================================================================== catalogue

    /** The catalogue: one Deezer track per library audio file, kept in state.serviceTracks. */
    public List<StandInTrack> catalogue() {
        synchronized (state) {
            List<StandInTrack> out = new ArrayList<>();
            for (StandInTrack t : new ArrayList<>(state.tracks.values())) {
                if (t.type != IwTrackType.AUDIOFILE) {
                    continue;
                }
                String id;
                try {
                    id = Long.toString(TRACK_BASE + Long.parseLong(t.id));
                } catch (NumberFormatException ex) {
                    continue;
                }
                StandInTrack d = state.serviceTracks.computeIfAbsent(id, k -> new StandInTrack(k, t.name, 0));
                copy(t, d);
                d.type = IwTrackType.DEEZERTRACK;
                d.sourceId = id;
                out.add(d);
            }
            return out;
        }
    }

    private static void copy(StandInTrack from, StandInTrack to) {
        to.copyFrom(from);
        to.length = Math.max(from.length, PREVIEW_SECONDS);
    }

    private List<StandInTrack> filter(Predicate<StandInTrack> p) {
        signedIn();
        List<StandInTrack> out = new ArrayList<>();
        for (StandInTrack t : catalogue()) {
            if (p.test(t)) {
                out.add(t);
            }
        }
        return out;
    }

    /** The track chart of a genre ("0" or empty = all): most played first, then newest, then by name. */
    private List<StandInTrack> chart(String genreId) {
        List<StandInTrack> list = filter(t -> blank(genreId) || "0".equals(genreId.trim())
                || same(genreId, state.genreId(t.genre)));
        synchronized (state) {
            list.sort(Comparator.comparingInt((StandInTrack t) -> -plays.getOrDefault(t.id, 0))
                    .thenComparingInt(t -> -t.year).thenComparing(t -> key(t.name)));
        }
        return list;
    }

    /** Catalogue tracks not yet in the library, nearest in genre to what the library holds first. */
    private List<StandInTrack> recommended() {
        Set<String> inLibrary = new LinkedHashSet<>();
        Map<String, Integer> genres = new HashMap<>();
        synchronized (state) {
            for (StandInTrack t : state.tracks.values()) {
                if (t.type == IwTrackType.DEEZERTRACK) {
                    inLibrary.add(t.sourceId);
                }
                genres.merge(key(t.genre), 1, Integer::sum);
            }
        }
        List<StandInTrack> list = filter(t -> !inLibrary.contains(t.id));
        list.sort(Comparator.comparingInt((StandInTrack t) -> -genres.getOrDefault(key(t.genre), 0))
                .thenComparing(t -> key(t.artist)).thenComparing(t -> key(t.name)));
        return list;
    }

    /** Catalogue tracks whose name, artist, album or genre hold every word of the query. */
    private List<StandInTrack> search(String query) {
        String[] words = key(query).split("\\s+");
        return filter(t -> {
            String hay = key(t.name + " " + t.artist + " " + t.album + " " + t.albumArtist + " " + t.genre);
            for (String w : words) {
                if (!w.isEmpty() && !hay.contains(w)) {
                    return false;
                }
            }
            return !key(query).isEmpty();
        });
    }

    private List<SiTrack> siTracks(List<StandInTrack> tracks) {
        List<SiTrack> out = new ArrayList<>();
        synchronized (state) {
            for (StandInTrack t : tracks) {
                out.add(state.toSiTrack(t));
            }
        }
        return out;
    }

    private List<SiAlbum> albums(List<StandInTrack> ordered) {
        Map<String, SiAlbum> out = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (StandInTrack t : ordered) {
            if (!t.album.isEmpty()) {
                counts.merge(key(t.album), 1, Integer::sum);
            }
        }
        synchronized (state) {
            for (StandInTrack t : ordered) {
                if (t.album.isEmpty() || out.containsKey(key(t.album))) {
                    continue;
                }
                String aa = t.albumArtist.isEmpty() ? t.artist : t.albumArtist;
                SiArtist artist = new SiArtist(state.artistId(aa), aa.isEmpty() ? "Unknown Artist" : aa, 1,
                        counts.get(key(t.album)), state.getWebAddress());
                out.put(key(t.album), new SiAlbum(state.albumId(t.album), t.album, artist, counts.get(key(t.album)),
                        state.getWebAddress()));
            }
        }
        return new ArrayList<>(out.values());
    }

    private List<SiArtist> artists(List<StandInTrack> ordered) {
        Map<String, SiArtist> out = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        for (StandInTrack t : ordered) {
            counts.merge(key(t.artist), 1, Integer::sum);
        }
        synchronized (state) {
            for (StandInTrack t : ordered) {
                if (!t.artist.isEmpty() && !out.containsKey(key(t.artist))) {
                    out.put(key(t.artist), new SiArtist(state.artistId(t.artist), t.artist, 1, counts.get(key(t.artist)),
                            state.getWebAddress()));
                }
            }
        }
        return new ArrayList<>(out.values());
    }

    /** One chart playlist per genre, in chart order: "Top &lt;genre&gt;". */
    private List<SiPlaylist> chartPlaylists(List<StandInTrack> ordered) {
        Map<String, String[]> genres = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        synchronized (state) {
            for (StandInTrack t : ordered) {
                if (!t.genre.isEmpty()) {
                    genres.putIfAbsent(key(t.genre), new String[] {state.genreId(t.genre), t.genre});
                    counts.merge(key(t.genre), 1, Integer::sum);
                }
            }
        }
        List<SiPlaylist> out = new ArrayList<>();
        for (Map.Entry<String, String[]> e : genres.entrySet()) {
            out.add(new SiPlaylist(offset(PLAYLIST_BASE, e.getValue()[0]), "Top " + e.getValue()[1], counts.get(e.getKey()),
                    state.getWebAddress(), true, ""));
        }
        return out;
    }

    /** One mix per genre of the catalogue, largest first: "&lt;genre&gt; Mix". */
    private List<SiRadioStation> mixes() {
        Map<String, Integer> counts = new HashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (StandInTrack t : filter(t -> !t.genre.isEmpty())) {
            counts.merge(key(t.genre), 1, Integer::sum);
            names.putIfAbsent(key(t.genre), t.genre);
        }
        List<String> keys = new ArrayList<>(names.keySet());
        keys.sort(Comparator.comparingInt((String k) -> -counts.get(k)).thenComparing(k -> k));
        List<SiRadioStation> out = new ArrayList<>();
        synchronized (state) {
            for (String k : keys) {
                String gid = state.genreId(names.get(k));
                out.add(new SiRadioStation(offset(MIX_BASE, gid), names.get(k) + " Mix",
                        new SiGenre(gid, names.get(k), state.getWebAddress()), "320 kbps", "44.1 kHz", null,
                        counts.get(k) + " tracks like " + names.get(k), false, state.getWebAddress()));
            }
        }
        return out;
    }

    private static String offset(long base, String id) {
        try {
            return Long.toString(base + Long.parseLong(id.trim()));
        } catch (NumberFormatException ex) {
            return id;
        }
    }

    /** The genre id behind a chart playlist or mix id, or null. */
    private static String unoffset(long base, String id) {
        try {
            long v = Long.parseLong(id.trim()) - base;
            return v > 0 && v < 100_000 ? Long.toString(v) : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    /** The catalogue tracks a chart playlist or mix id of an art URL (lower-case cgi name) stands for. */
    static List<StandInTrack> artTracks(StandInState state, String cgi, String id) {
        StandInDeezer d = INSTANCES.get(state);
        long base = cgi.startsWith("getplaylistart") ? PLAYLIST_BASE : cgi.startsWith("getradiostationart") ? MIX_BASE : 0;
        String gid = d == null || base == 0 ? null : unoffset(base, id);
        try {
            return gid == null ? new ArrayList<>() : d.chart(gid);
        } catch (StandInHandlers.Refused signedOut) {
            return new ArrayList<>();
        }
    }

    private List<StandInTrack> byIds(List<String> ids) {
        signedIn();
        catalogue();
        List<StandInTrack> out = new ArrayList<>();
        synchronized (state) {
            if (ids != null) {
                for (String id : ids) {
                    StandInTrack t = id == null ? null : state.serviceTracks.get(id.trim());
                    if (t != null) {
                        out.add(t);
                    }
                }
            }
        }
        return out;
    }

    /** Deezer items (tracks, albums, artists, chart playlists, mixes) to catalogue tracks. */
    private List<StandInTrack> expand(List<IwAbstractMediaItem> items) {
        List<StandInTrack> out = new ArrayList<>();
        if (items == null) {
            return out;
        }
        for (IwAbstractMediaItem item : items) {
            if (item == null || item.getID() == null) {
                continue;
            }
            String id = item.getID().trim();
            if (item instanceof SiTrack) {
                out.addAll(byIds(Collections.singletonList(id)));
            } else if (item instanceof SiAlbum) {
                List<StandInTrack> l = filter(t -> id.equals(state.albumId(t.album)));
                l.sort(Comparator.comparingInt(t -> t.trackNumber));
                out.addAll(l);
            } else if (item instanceof SiArtist) {
                out.addAll(filter(t -> id.equals(state.artistId(t.artist))));
            } else if (item instanceof SiPlaylist || item instanceof SiRadioStation) {
                String gid = unoffset(item instanceof SiPlaylist ? PLAYLIST_BASE : MIX_BASE, id);
                out.addAll(chart(gid == null ? "-" : gid));
            }
        }
        return out;
    }

    // ================================================================== player, library

    private void toPlayer(String pid, List<StandInTrack> tracks, boolean append) {
        if (tracks.isEmpty()) {
            throw new StandInHandlers.Refused("IwDeezerAddToPlayerException", "No Deezer tracks to add");
        }
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            for (StandInTrack t : tracks) {
                ids.add(t.id);
                plays.merge(t.id, 1, Integer::sum);
            }
            state.player(pid).setQueue(ids, append, "Deezer", null);
        }
    }

    /** Adds catalogue tracks to the library as Deezer tracks (once each). */
    private void toLibrary(List<StandInTrack> tracks) {
        synchronized (state) {
            for (StandInTrack d : tracks) {
                boolean known = state.tracks.values().stream()
                        .anyMatch(t -> t.type == IwTrackType.DEEZERTRACK && d.id.equals(t.sourceId));
                if (!known) {
                    StandInTrack t = state.newTrack(d.name);
                    copy(d, t);
                    t.type = IwTrackType.DEEZERTRACK;
                    t.sourceId = d.id;
                }
            }
        }
    }

    // ================================================================== radio

    private List<StandInTrack> mixTracks(String mixId) {
        String gid = mixId == null ? null : unoffset(MIX_BASE, mixId);
        List<StandInTrack> first = chart(gid == null ? "-" : gid);
        if (first.isEmpty()) {
            throw new StandInHandlers.Refused("IwDeezerStartRadioException", "No Deezer mix " + mixId);
        }
        return withRest(first);
    }

    private List<StandInTrack> artistRadioTracks(String artistId) {
        List<StandInTrack> first = filter(t -> !t.artist.isEmpty() && same(artistId, state.artistId(t.artist)));
        if (first.isEmpty()) {
            throw new StandInHandlers.Refused("IwDeezerStartArtistRadioException", "No Deezer artist " + artistId);
        }
        Set<String> genres = new LinkedHashSet<>();
        for (StandInTrack t : first) {
            genres.add(key(t.genre));
        }
        List<StandInTrack> like = filter(t -> genres.contains(key(t.genre)));
        like.removeAll(first);
        first.addAll(like);
        return withRest(first);
    }

    private List<StandInTrack> withRest(List<StandInTrack> first) {
        List<StandInTrack> all = new ArrayList<>(first);
        for (StandInTrack t : chart("0")) {
            if (!all.contains(t)) {
                all.add(t);
            }
        }
        return all;
    }

    private void startRadio(String pid, String radioId, List<StandInTrack> tracks) {
        synchronized (state) {
            Radio r = new Radio(radioId);
            for (StandInTrack t : tracks) {
                r.trackIds.add(t.id);
            }
            radios.put(pid, r);
            moveTo(r, 0);
            StandInPlayer p = state.player(pid);
            p.switchContext(SiPlayerContextType.DEEZERRADIO);
            emit(pid);
        }
    }

    private interface RadioChange {
        void apply(Radio r);
    }

    private void radioCommand(String pid, RadioChange change) {
        signedIn();
        synchronized (state) {
            Radio r = radios.get(pid);
            if (r == null || r.trackIds.isEmpty()) {
                throw new StandInHandlers.Refused("IwDeezerRadioException", "No Deezer radio on player " + pid);
            }
            change.apply(r);
            state.player(pid).switchContext(SiPlayerContextType.DEEZERRADIO);
            emit(pid);
        }
    }

    private void moveTo(Radio r, int index) {
        int n = r.trackIds.size();
        r.index = ((index % n) + n) % n;
        r.base = 0;
        r.startedNanos = System.nanoTime();
        r.playing = true;
        r.paused = false;
        plays.merge(r.trackIds.get(r.index), 1, Integer::sum);
    }

    private double elapsed(Radio r) {
        double e = r.playing && !r.paused ? r.base + (System.nanoTime() - r.startedNanos) / 1e9 : r.base;
        StandInTrack t = state.track(r.trackIds.get(r.index));
        if (r.playing && !r.paused && t != null && t.length > 0 && e >= t.length) {
            moveTo(r, r.index + 1); // the track ended: the radio goes on with the next one
            return 0;
        }
        return e;
    }

    private IwDeezerRadioStatus radioStatus(String pid) {
        synchronized (state) {
            Radio r = radios.get(pid);
            if (r == null || r.trackIds.isEmpty()) {
                return new IwDeezerRadioStatus(pid, 0, false, false);
            }
            double e = elapsed(r);
            StandInTrack t = state.track(r.trackIds.get(r.index));
            return new IwDeezerRadioStatus(pid, e, r.paused, r.playing && !r.paused, t == null ? null : state.toSiTrack(t));
        }
    }

    /** Pushes a deezerRadioStatus event to the connections registered for the player. */
    private void emit(String pid) {
        StandInPlayer.EventSink sink = state.player(pid).sink();
        if (sink != null) {
            sink.event(pid, new IwDeezerRadioStatusEvent(false, radioStatus(pid)).toString());
        }
    }

    // ================================================================== helpers

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean same(String a, String b) {
        return key(a).equals(key(b));
    }

    private static String key(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static <T> List<T> slice(List<T> all, int start, int end) {
        int from = Math.max(0, start);
        int to = end < 0 ? all.size() : Math.min(all.size(), end + 1);
        return from >= to ? new ArrayList<>() : new ArrayList<>(all.subList(from, to));
    }
}
