/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * One player (output stream) of the stand-in: context, queue, transport, radio; pushes events on change.
 */
package uk.co.valrodor.muse.stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import uk.co.valrodor.muse.framework.media.SiRadioTrack;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.framework.protocol.IwServicePlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextChangedEvent;
import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiPlayerStatus;
import uk.co.valrodor.muse.framework.protocol.SiPlayerStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiRadioStatus;
import uk.co.valrodor.muse.framework.protocol.SiRadioStatusEvent;
import uk.co.valrodor.muse.framework.protocol.SiRepeatState;
import uk.co.valrodor.muse.framework.protocol.SiShuffleState;

/**
 * A player. All methods are called with the {@link StandInState} lock held (they synchronise on it
 * themselves too). Each change pushes events through the {@link EventSink}: playerContextChanged
 * first when the context changes, then playerStatus (audio files) or radioStatus (radio).
 */
public final class StandInPlayer {

    /** Receives the events of a player, as wire text. */
    public interface EventSink {
        void event(String playerId, String xml);
    }

    private final String id;
    private final StandInState state;
    private EventSink sink;

    private SiPlayerContextType context = SiPlayerContextType.NONE;
    private final List<String> queue = new ArrayList<>();
    /** Queue order before shuffle was switched on. */
    private List<String> unshuffled;
    private int index = -1;
    private boolean playing;
    private boolean paused;
    private double base;
    private long startedNanos;
    private boolean shuffle;
    private SiRepeatState repeat = SiRepeatState.OFF;
    private String queueTitle = "Library";
    private String queuePlaylistId;

    private String stationId;
    private boolean radioPlaying;
    private boolean radioPaused;
    private double radioBase;
    private long radioStartedNanos;

    private final Random random = new Random(7);

    StandInPlayer(String id, StandInState state) {
        this.id = id;
        this.state = state;
    }

    void setSink(EventSink sink) {
        this.sink = sink;
    }

    EventSink sink() {
        return sink;
    }

    // ------------------------------------------------------------------ reading

    public String getId() { return id; }

    public SiPlayerContextType getContext() {
        synchronized (state) { return context; }
    }

    public List<String> getQueue() {
        synchronized (state) { return new ArrayList<>(queue); }
    }

    public int getIndex() {
        synchronized (state) { return index; }
    }

    public String getCurrentTrackId() {
        synchronized (state) { return index >= 0 && index < queue.size() ? queue.get(index) : null; }
    }

    public boolean isPlaying() {
        synchronized (state) { return playing && !paused; }
    }

    public boolean isPaused() {
        synchronized (state) { return paused; }
    }

    public boolean isShuffle() {
        synchronized (state) { return shuffle; }
    }

    public SiRepeatState getRepeat() {
        synchronized (state) { return repeat; }
    }

    public String getQueueTitle() {
        synchronized (state) { return queueTitle; }
    }

    public String getQueuePlaylistId() {
        synchronized (state) { return queuePlaylistId; }
    }

    public String getStationId() {
        synchronized (state) { return stationId; }
    }

    public boolean isRadioPlaying() {
        synchronized (state) { return radioPlaying && !radioPaused; }
    }

    /** Elapsed seconds in the current track. */
    public double elapsed() {
        // Playback is only simulated: no audio is decoded, and elapsed time is the stored base
        // plus clock time since the last start, so it keeps growing past a track's length until
        // tick() moves on.
        synchronized (state) {
            if (playing && !paused) {
                return base + (System.nanoTime() - startedNanos) / 1e9;
            }
            return base;
        }
    }

    private double radioElapsed() {
        if (radioPlaying && !radioPaused) {
            return radioBase + (System.nanoTime() - radioStartedNanos) / 1e9;
        }
        return radioBase;
    }

    SiPlayerStatus status() {
        synchronized (state) {
            SiTrack track = null;
            String cur = getCurrentTrackId();
            StandInTrack t = state.track(cur);
            if (t != null) {
                track = state.toSiTrack(t);
            }
            return new SiPlayerStatus(id, elapsed(), paused, playing && !paused, shuffle, repeat, track,
                    t == null ? -1 : index);
        }
    }

    SiRadioStatus radioStatus() {
        synchronized (state) {
            StandInState.Station s = stationId == null ? null : state.stations.get(stationId);
            SiRadioTrack track = null;
            if (s != null) {
                track = new SiRadioTrack(s.name + " live", s.name, s.genre, state.getWebAddress(), id);
            }
            return new SiRadioStatus(id, radioElapsed(), radioPaused, radioPlaying && !radioPaused, false, false,
                    s == null ? null : state.toSiStation(s), track);
        }
    }

    // ------------------------------------------------------------------ events

    private void emitContext(SiPlayerContextType to) {
        if (context == to) {
            return;
        }
        SiPlayerContextType from = context;
        context = to;
        if (sink != null) {
            sink.event(id, new SiPlayerContextChangedEvent(id, "", from, to).toString());
        }
    }

    /** Pushes the status matching the current context. */
    void emitStatus(boolean songEnded) {
        if (sink == null) {
            return;
        }
        if (context == SiPlayerContextType.RADIO) {
            sink.event(id, new SiRadioStatusEvent(songEnded, radioStatus()).toString());
        } else {
            sink.event(id, new SiPlayerStatusEvent(songEnded, status()).toString());
        }
    }

    /** Pushes a playerStatus even outside the audio-file context (the client refetches the queue on it). */
    void emitQueueChanged() {
        if (sink != null) {
            sink.event(id, new SiPlayerStatusEvent(false, status()).toString());
        }
    }

    // ------------------------------------------------------------------ queue

    /** Replaces (append=false) or extends the queue. */
    void setQueue(List<String> ids, boolean append, String title, String playlistId) {
        synchronized (state) {
            if (!append) {
                stopAudio();
                queue.clear();
                index = -1;
                queueTitle = title;
                queuePlaylistId = playlistId;
                unshuffled = null;
            }
            if (queue.isEmpty() && append) {
                queueTitle = title;
                queuePlaylistId = playlistId;
            }
            queue.addAll(ids);
            if (unshuffled != null) {
                unshuffled.addAll(ids);
            }
            if (!append && shuffle) {
                unshuffled = new ArrayList<>(queue);
                Collections.shuffle(queue, random);
            }
            emitQueueChanged();
        }
    }

    void deleteIndices(List<Integer> indices) {
        synchronized (state) {
            String cur = getCurrentTrackId();
            TreeSet<Integer> set = new TreeSet<>(Collections.reverseOrder());
            set.addAll(indices);
            boolean removedCurrent = false;
            for (int ix : set) {
                if (ix >= 0 && ix < queue.size()) {
                    String removed = queue.remove(ix);
                    if (unshuffled != null) {
                        unshuffled.remove(removed);
                    }
                    if (ix == index) {
                        removedCurrent = true;
                    }
                }
            }
            relocate(cur, removedCurrent);
            emitQueueChanged();
        }
    }

    void removeTracks(Collection<String> ids) {
        synchronized (state) {
            String cur = getCurrentTrackId();
            boolean removedCurrent = cur != null && ids.contains(cur);
            queue.removeAll(ids);
            if (unshuffled != null) {
                unshuffled.removeAll(ids);
            }
            relocate(cur, removedCurrent);
            emitQueueChanged();
        }
    }

    private void relocate(String cur, boolean removedCurrent) {
        if (queue.isEmpty()) {
            stopAudio();
            index = -1;
        } else if (removedCurrent) {
            index = Math.min(Math.max(index, 0), queue.size() - 1);
            base = 0;
            startedNanos = System.nanoTime();
        } else if (cur != null) {
            index = queue.indexOf(cur);
        }
    }

    void move(int from, int to) {
        synchronized (state) {
            if (from < 0 || from >= queue.size()) {
                throw new IllegalArgumentException("no queue entry " + from);
            }
            String cur = getCurrentTrackId();
            String item = queue.remove(from);
            int dest = Math.max(0, Math.min(to, queue.size()));
            queue.add(dest, item);
            if (cur != null) {
                index = queue.indexOf(cur);
            }
            emitQueueChanged();
        }
    }

    // ------------------------------------------------------------------ transport

    private void stopAudio() {
        playing = false;
        paused = false;
        base = 0;
    }

    private void stopRadio() {
        radioPlaying = false;
        radioPaused = false;
        radioBase = 0;
    }

    private void startAt(int ix, double ctm) {
        stopRadio();
        index = ix;
        base = Math.max(0, ctm);
        startedNanos = System.nanoTime();
        playing = true;
        paused = false;
        emitContext(SiPlayerContextType.AUDIOFILE);
    }

    /** play: with an index plays that entry, else resumes or starts the current one. */
    void play(int ix, double ctm) {
        synchronized (state) {
            if (ix < 0 && serviceSkip(0, true)) {
                return;
            }
            if (queue.isEmpty()) {
                throw new IllegalStateException("queue is empty");
            }
            if (ix >= 0) {
                if (ix >= queue.size()) {
                    throw new IllegalArgumentException("no queue entry " + ix);
                }
                startAt(ix, ctm < 0 ? 0 : ctm);
            } else if (playing && paused && context == SiPlayerContextType.AUDIOFILE) {
                resume(ctm);
            } else if (playing && context == SiPlayerContextType.AUDIOFILE) {
                if (ctm >= 0) {
                    seek(ctm);
                    return;
                }
            } else {
                startAt(index < 0 ? 0 : index, ctm < 0 ? (context == SiPlayerContextType.AUDIOFILE ? base : 0) : ctm);
            }
            emitStatus(false);
        }
    }

    private void resume(double ctm) {
        base = ctm >= 0 ? ctm : base;
        startedNanos = System.nanoTime();
        paused = false;
        playing = true;
    }

    /** playTrack: with a track id plays it (found in the queue), with only a time seeks, else resumes. */
    void playTrack(String trackId, double ctm) {
        synchronized (state) {
            if (trackId != null && !trackId.isEmpty()) {
                int ix = queue.indexOf(trackId);
                if (ix < 0) {
                    if (state.track(trackId) == null) {
                        throw new IllegalArgumentException("unknown track " + trackId);
                    }
                    queue.add(trackId);
                    ix = queue.size() - 1;
                }
                startAt(ix, ctm < 0 ? 0 : ctm);
                emitStatus(false);
            } else if (ctm >= 0 && playing) {
                seek(ctm);
            } else {
                play(-1, ctm);
            }
        }
    }

    void seek(double ctm) {
        synchronized (state) {
            base = Math.max(0, ctm);
            startedNanos = System.nanoTime();
            emitStatus(false);
        }
    }

    void pause() {
        synchronized (state) {
            if (context == SiPlayerContextType.RADIO) {
                radioPause();
                return;
            }
            if (serviceSkip(0, false)) {
                return;
            }
            if (playing && !paused) {
                base = elapsed();
                paused = true;
            }
            emitStatus(false);
        }
    }

    void stop() {
        synchronized (state) {
            if (context == SiPlayerContextType.RADIO) {
                radioStop();
                return;
            }
            stopAudio();
            emitStatus(false);
        }
    }

    void next() {
        synchronized (state) {
            if (serviceSkip(1, true)) {
                return;
            }
            if (queue.isEmpty()) {
                throw new IllegalStateException("queue is empty");
            }
            int ix = index + 1;
            if (ix >= queue.size()) {
                ix = 0;
            }
            startAt(ix, 0);
            emitStatus(false);
        }
    }

    void prev() {
        synchronized (state) {
            if (serviceSkip(-1, true)) {
                return;
            }
            if (queue.isEmpty()) {
                throw new IllegalStateException("queue is empty");
            }
            int ix;
            if (elapsed() > 3 || index < 0) {
                ix = Math.max(index, 0);
            } else {
                ix = index - 1 < 0 ? (repeat == SiRepeatState.ALL ? queue.size() - 1 : 0) : index - 1;
            }
            startAt(ix, 0);
            emitStatus(false);
        }
    }

    void shuffle(SiShuffleState s) {
        synchronized (state) {
            boolean on = s == SiShuffleState.TOGGLE ? !shuffle : s == SiShuffleState.ON;
            if (on != shuffle) {
                String cur = getCurrentTrackId();
                if (on) {
                    unshuffled = new ArrayList<>(queue);
                    List<String> rest = new ArrayList<>(queue);
                    if (cur != null) {
                        rest.remove(index);
                    }
                    Collections.shuffle(rest, random);
                    queue.clear();
                    if (cur != null) {
                        queue.add(cur);
                        index = 0;
                    }
                    queue.addAll(rest);
                } else if (unshuffled != null) {
                    queue.clear();
                    queue.addAll(unshuffled);
                    unshuffled = null;
                    index = cur == null ? -1 : queue.indexOf(cur);
                }
                shuffle = on;
            }
            emitQueueChanged();
        }
    }

    void repeat(SiRepeatState r) {
        synchronized (state) {
            repeat = r == null ? SiRepeatState.OFF : r;
            emitStatus(false);
        }
    }

    /** Called periodically: advances at the end of the current track. */
    void tick() {
        // A track ends only when one of these periodic calls finds the simulated elapsed time at
        // or past the library length. A track whose length is zero or less never ends on its own
        // here.
        synchronized (state) {
            if (context != SiPlayerContextType.AUDIOFILE || !playing || paused) {
                return;
            }
            StandInTrack t = state.track(getCurrentTrackId());
            if (t == null || t.length <= 0 || elapsed() < t.length) {
                return;
            }
            if (repeat == SiRepeatState.ITEM) {
                startAt(index, 0);
            } else if (index + 1 < queue.size()) {
                startAt(index + 1, 0);
            } else if (repeat == SiRepeatState.ALL) {
                startAt(0, 0);
            } else {
                stopAudio();
                index = 0;
            }
            emitStatus(true);
        }
    }

    // ------------------------------------------------------------------ radio

    void playStation(String stationId) {
        synchronized (state) {
            if (stationId == null || !state.stations.containsKey(stationId)) {
                throw new IllegalArgumentException("unknown radio station " + stationId);
            }
            if (playing) {
                base = elapsed();
                playing = false;
                paused = false;
            }
            this.stationId = stationId;
            radioPlaying = true;
            radioPaused = false;
            radioBase = 0;
            radioStartedNanos = System.nanoTime();
            emitContext(SiPlayerContextType.RADIO);
            emitStatus(false);
        }
    }

    void radioPlay() {
        synchronized (state) {
            if (stationId == null) {
                throw new IllegalStateException("no radio station chosen");
            }
            if (!radioPlaying || radioPaused) {
                radioBase = radioPlaying ? radioElapsed() : 0;
                radioStartedNanos = System.nanoTime();
                radioPlaying = true;
                radioPaused = false;
            }
            emitContext(SiPlayerContextType.RADIO);
            emitStatus(false);
        }
    }

    void radioPause() {
        synchronized (state) {
            if (radioPlaying && !radioPaused) {
                radioBase = radioElapsed();
                radioPaused = true;
            }
            emitStatus(false);
        }
    }

    void radioStop() {
        synchronized (state) {
            stopRadio();
            emitStatus(false);
        }
    }

    void stationDeleted(Collection<String> ids) {
        synchronized (state) {
            if (stationId != null && ids.contains(stationId)) {
                stopRadio();
                stationId = null;
                if (context == SiPlayerContextType.RADIO) {
                    emitStatus(false);
                }
            }
        }
    }

    /** Switches the context to a source the stand-in cannot really play (AirPlay, TIDAL Connect, none). */
    void switchContext(SiPlayerContextType to) {
        synchronized (state) {
            if (to != SiPlayerContextType.AUDIOFILE && playing) {
                base = elapsed();
                playing = false;
                paused = false;
            }
            if (to != SiPlayerContextType.RADIO) {
                stopRadio();
            }
            emitContext(to);
            if (to == SiPlayerContextType.AUDIOFILE || to == SiPlayerContextType.RADIO) {
                emitStatus(false);
            } else {
                serviceSkip(0, true);
            }
        }
    }

    /**
     * In AirPlay / TIDAL Connect: the outside source (playing the queue's tracks) moves step tracks on
     * and plays or pauses, and its status, carrying the source's device name, is pushed; false in any
     * other context.
     */
    private boolean serviceSkip(int step, boolean play) {
        if (context != SiPlayerContextType.AIRPLAY && context != SiPlayerContextType.TIDALCONNECT) {
            return false;
        }
        if (step != 0 && !queue.isEmpty()) {
            index = Math.floorMod(index + step, queue.size());
        }
        if (sink != null) {
            String device = "Stand-in " + (context == SiPlayerContextType.AIRPLAY ? "AirPlay" : "TIDAL Connect") + " " + id;
            String title = state.track(getCurrentTrackId()) == null ? "" : state.track(getCurrentTrackId()).name;
            sink.event(id, context == SiPlayerContextType.AIRPLAY
                    ? new IwServicePlayerStatusEvent(id, device, new IwServicePlayerStatusEvent.IwTrackStatusInfo(title, "", ""),
                            0, 0, 0, play).toString()
                    : new IwTidalConnectPlayerStatusEvent(id, device,
                            new IwTidalConnectPlayerStatusEvent.IwTrackStatusInfo(title, "", ""), 0, 0, 0, play).toString());
        }
        if (step != 0) {
            StandInTidal.pushArtwork(sink, state, id, context); // the new track's cover
        }
        return true;
    }

    @Override
    public String toString() {
        synchronized (state) {
            return "player " + id + " " + context + " queue=" + queue + " ix=" + index + " playing=" + playing
                    + " paused=" + paused + " shuffle=" + shuffle + " repeat=" + repeat + " station=" + stationId;
        }
    }
}
