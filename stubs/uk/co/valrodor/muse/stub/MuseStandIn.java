/*
 * STAND-IN for the Muse server device (not the product): development and test double only.
 * Main class and in-process handle: starts the protocol port, SSH (dropbox + updates) and artwork HTTP
 * on 127.0.0.1, seeded from a folder of audio files.
 */
package uk.co.valrodor.muse.stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Logger;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;

import uk.co.valrodor.muse.framework.protocol.SiPlayerContextType;
import uk.co.valrodor.muse.framework.protocol.SiServerVersion;
import uk.co.valrodor.muse.framework.protocol.SiSmartPlaylistType;
import uk.co.valrodor.muse.framework.utils.SiArtwork;
import uk.co.valrodor.muse.framework.utils.SiJAudioTaggerFileMetaDataImpl;
import uk.co.valrodor.muse.framework.utils.SiStdBitrate;
import uk.co.valrodor.muse.framework.utils.SiStdFrequency;

/**
 * The stand-in for the Muse server device.
 *
 * <pre>
 * java ... uk.co.valrodor.muse.stub.MuseStandIn --library DIR [--versions 1.0.0,1.1.0] [--data DIR]
 *          [--port 43000] [--ssh-port 2222] [--http-port 60000] [--make-samples DIR]
 *          [--streams 2:Kitchen,3:Garden] [--server-version 5.1.0]
 * </pre>
 *
 * In tests: {@code MuseStandIn s = MuseStandIn.start(new MuseStandIn.Options().library(dir));}
 * ... {@code s.state().getTracks()}, {@code s.player()} ... {@code s.stop();}
 */
public final class MuseStandIn implements AutoCloseable {
    private static final Logger LOG = Logger.getLogger(MuseStandIn.class.getName());
    /** MuseConfig's default dropbox path (the program uploads there). */
    public static final String DEFAULT_DROPBOX = "/MuSe/MuSe/SiMuSeServer/mist_dropbox";
    public static final String UPDATES_DIR = "/home/musemanager/versions";
    private static final String[] AUDIO = {".mp3", ".flac", ".m4a", ".mp4", ".aac", ".ogg", ".oga", ".wav", ".aif",
        ".aiff", ".wma", ".dsf", ".opus"};

    /** Start options (fluent). Port 0 = any free port (tests); the defaults are what the program expects. */
    public static final class Options {
        Path library;
        Path data;
        List<String> versions = new ArrayList<>();
        int port = 43000;
        int sshPort = 2222;
        int httpPort = 60000;
        String dropbox = DEFAULT_DROPBOX;
        SiServerVersion serverVersion = new SiServerVersion(5, 2, 0);
        final List<String[]> streams = new ArrayList<>(Collections.singletonList(new String[] {"1", "Main"}));
        boolean stdinCommands;

        public Options library(Path dir) { this.library = dir; return this; }
        public Options data(Path dir) { this.data = dir; return this; }
        public Options versions(String... v) { this.versions = new ArrayList<>(Arrays.asList(v)); return this; }
        public Options port(int p) { this.port = p; return this; }
        public Options sshPort(int p) { this.sshPort = p; return this; }
        public Options httpPort(int p) { this.httpPort = p; return this; }
        public Options dropbox(String path) { this.dropbox = path; return this; }
        public Options serverVersion(SiServerVersion v) { this.serverVersion = v; return this; }
        /** Adds an output stream (player) besides "1:Main". */
        public Options stream(String id, String name) { this.streams.add(new String[] {id, name}); return this; }
    }

    /** jaudiotagger logs every chunk it reads at INFO/SEVERE through java.util.logging: keep it quiet. */
    static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAGGER_LOG.setLevel(java.util.logging.Level.OFF);
    }

    private final Options options;
    private final StandInState state;
    private final Path data;
    private final Path root;
    private final Path libraryStore;
    private StandInServer server;
    private StandInSsh ssh;
    private StandInHttp http;
    private StandInHandlers handlers;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-ticker");
        t.setDaemon(true);
        return t;
    });

    private MuseStandIn(Options o) throws IOException {
        this.options = o;
        this.data = o.data != null ? o.data : Files.createTempDirectory("muse-standin");
        this.root = data.resolve("root");
        this.libraryStore = data.resolve("library");
        Files.createDirectories(root);
        Files.createDirectories(libraryStore);
        Files.createDirectories(dropboxDir());
        this.state = new StandInState(new InetSocketAddress("127.0.0.1", o.httpPort));
    }

    /** Starts everything on 127.0.0.1. */
    public static MuseStandIn start(Options o) throws IOException {
        MuseStandIn s = new MuseStandIn(o);
        try {
            s.startAll();
        } catch (IOException | RuntimeException ex) {
            s.stop();
            throw ex;
        }
        return s;
    }

    private void startAll() throws IOException {
        http = new StandInHttp(options.httpPort, state, this);
        if (options.httpPort == 0) {
            // items must carry the real port in their art URLs
            state.setWebAddress(new InetSocketAddress("127.0.0.1", http.getPort()));
        }
        if (options.library != null) {
            seed(options.library);
        }
        seedLists();
        writeVersions(options.versions);
        StandInPlayer p = state.player("1");
        handlers = new StandInHandlers(this);
        server = new StandInServer(options.port, handlers, options.streams);
        p.setSink(server);
        synchronized (state) {
            for (StandInPlayer pl : state.players.values()) {
                pl.setSink(server);
            }
        }
        ssh = new StandInSsh(options.sshPort, root, data.resolve("hostkey.ser"));
        ticker.scheduleAtFixedRate(() -> {
            try {
                List<StandInPlayer> ps;
                synchronized (state) {
                    ps = new ArrayList<>(state.players.values());
                }
                for (StandInPlayer pl : ps) {
                    pl.setSink(server);
                    pl.tick();
                }
            } catch (RuntimeException ex) {
                LOG.warning("tick: " + ex);
            }
        }, 250, 250, TimeUnit.MILLISECONDS);
    }

    /** Stops every port; the data folder is left in place. */
    public void stop() {
        ticker.shutdownNow();
        if (server != null) {
            server.close();
        }
        if (ssh != null) {
            ssh.stop();
        }
        if (http != null) {
            http.stop();
        }
    }

    @Override
    public void close() {
        stop();
    }

    // ------------------------------------------------------------------ accessors (tests)

    public StandInState state() { return state; }
    public StandInPlayer player() { return state.getPlayer("1"); }
    public int getPort() { return server.getPort(); }
    public int getSshPort() { return ssh.getPort(); }
    public int getHttpPort() { return http.getPort(); }
    public Path getDataDir() { return data; }
    /** The folder the SSH server shows as "/". */
    public Path getSshRoot() { return root; }
    /** The local folder behind the program's dropbox path. */
    public Path dropboxDir() { return root.resolve(options.dropbox.replaceFirst("^/+", "")); }
    /** Function names received so far ("conn-N name", "conn-N/player-P name" for a request to player P), oldest first. */
    public List<String> requestLog() { return new ArrayList<>(server.requestLog()); }
    /** Number of open protocol connections. */
    public int connectionCount() { return server.connections().size(); }
    SiServerVersion serverVersion() { return options.serverVersion; }
    List<String[]> streams() { return options.streams; }

    /** Switches player 1 to another context (e.g. AIRPLAY, TIDALCONNECT), pushing the events. */
    public void switchContext(SiPlayerContextType type) {
        switchContext("1", type);
    }

    /** Switches another player (stream) to a context, pushing the events to whoever registered for it. */
    public void switchContext(String playerId, SiPlayerContextType type) {
        StandInPlayer p = state.player(playerId);
        p.setSink(server); // a player made since the last tick has no sink yet
        p.switchContext(type);
        StandInTidal.pushArtwork(server, state, playerId, type); // AirPlay / TIDAL Connect cover event
    }

    /** Changes the version getVersion reports from the next request on. */
    public void setServerVersion(SiServerVersion version) {
        options.serverVersion = version;
    }

    /** Adds an audio file to the library as if copied onto the device; the program sees it on its next library load. */
    public StandInTrack addTrack(Path file) {
        return importFile(file.toFile(), false);
    }

    // ------------------------------------------------------------------ files

    /** Maps a path the program uses on the server (e.g. the dropbox) to the local file. */
    File serverFile(String serverPath) {
        if (serverPath == null) {
            return null;
        }
        Path p = root.resolve(serverPath.replaceFirst("^/+", "")).normalize();
        return p.startsWith(root) ? p.toFile() : null;
    }

    static String clean(String s) {
        if (s == null) {
            return "";
        }
        return s.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\uFFFE\\uFFFF]", "").trim();
    }

    static String safe(String s, String dflt) {
        String c = clean(s).replaceAll("[\\\\/:*?\"<>|]", "_");
        return c.isEmpty() || c.equals(".") || c.equals("..") ? dflt : c;
    }

    static boolean isAudio(Path p) {
        String n = p.getFileName().toString().toLowerCase(Locale.ROOT);
        if (n.startsWith(".")) {
            return false;
        }
        for (String e : AUDIO) {
            if (n.endsWith(e)) {
                return true;
            }
        }
        return false;
    }

    /** Reads the tags of an audio file and adds it to the library (move=true: into the stand-in's store). */
    StandInTrack importFile(File f, boolean move) {
        SiJAudioTaggerFileMetaDataImpl meta;
        try {
            meta = new SiJAudioTaggerFileMetaDataImpl(f);
        } catch (Exception | Error ex) {
            LOG.warning("cannot read tags of " + f + ": " + ex);
            return null;
        }
        String name = clean(meta.getTrackName());
        if (name.isEmpty()) {
            String n = f.getName();
            int dot = n.lastIndexOf('.');
            name = dot > 0 ? n.substring(0, dot) : n;
        }
        File stored = f;
        String artist = clean(meta.getArtist());
        String album = clean(meta.getAlbum());
        if (move) {
            try {
                Path dir = libraryStore.resolve(safe(artist, "Unknown Artist")).resolve(safe(album, "Unknown Album"));
                Files.createDirectories(dir);
                String fileName = f.getName().replaceFirst("^\\.+", "");
                Path target = dir.resolve(fileName);
                int i = 1;
                while (Files.exists(target)) {
                    target = dir.resolve((i++) + "-" + fileName);
                }
                Files.move(f.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
                stored = target.toFile();
            } catch (IOException ex) {
                LOG.warning("cannot store " + f + ": " + ex);
            }
        }
        synchronized (state) {
            StandInTrack t = state.newTrack(name);
            t.artist = artist;
            t.album = album;
            t.albumArtist = clean(meta.getAlbumArtist());
            t.genre = clean(meta.getGenre());
            t.composer = clean(meta.getComposer());
            t.year = Math.max(0, meta.getYear());
            t.trackNumber = Math.max(0, meta.getTrackNumber());
            t.bpm = Math.max(0, meta.getBPM());
            t.length = Math.max(0, meta.getTrackLength());
            SiStdBitrate b = meta.getBitrateStd();
            t.bitrate = b == null ? null : b.toString();
            SiStdFrequency fr = meta.getFrequencyStd();
            t.frequency = fr == null ? null : fr.toString();
            try {
                SiArtwork art = meta.hasCoverArt() ? meta.getArtwork() : null;
                if (art != null && art.getBinaryData() != null && art.getBinaryData().length > 0) {
                    t.art = art.getBinaryData();
                    t.artMime = art.getMimeType();
                }
            } catch (RuntimeException ex) {
                LOG.fine("no artwork in " + f + ": " + ex);
            }
            t.file = stored;
            return t;
        }
    }

    private void seed(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            throw new IOException("library folder not found: " + dir);
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) {
            files = s.filter(Files::isRegularFile).filter(MuseStandIn::isAudio).sorted().collect(java.util.stream.Collectors.toList());
        }
        for (Path p : files) {
            importFile(p.toFile(), false);
        }
        LOG.info("library seeded with " + state.getTracks().size() + " tracks from " + dir);
    }

    private void seedLists() {
        synchronized (state) {
            StandInState.Playlist recent = state.newPlaylist("Recently Added");
            recent.readOnly = true;
            recent.smartType = SiSmartPlaylistType.RECENTLY_ADDED;
            List<String> ids = state.libraryIds();
            if (!ids.isEmpty()) {
                StandInState.Playlist fav = state.newPlaylist("Favourites");
                for (int i = 0; i < ids.size(); i += 2) {
                    fav.trackIds.add(ids.get(i));
                }
                // an ordinary read-only list (not smart), which "Convert to Muse Playlist" applies to
                state.addPlaylist("Shared Mix", true, ids.subList(ids.size() / 2, ids.size()));
            }
            StandInState.Station a = state.newStation("Stand-in FM", "http://127.0.0.1:" + state.getWebAddress().getPort()
                    + "/standin/radio/1");
            a.genre = "Pop";
            a.description = "Local stand-in station";
            a.bitrate = "128 kbps";
            StandInState.Station b = state.newStation("Loopback Jazz", "http://127.0.0.1:" + state.getWebAddress().getPort()
                    + "/standin/radio/2");
            b.genre = "Jazz";
            b.description = "Another local stand-in station";
            b.bitrate = "192 kbps";
        }
    }

    /** Creates /home/musemanager/versions/v&lt;version&gt;/ with a .jar and a release_notes .txt each. */
    private void writeVersions(List<String> versions) throws IOException {
        Path base = root.resolve(UPDATES_DIR.substring(1));
        Files.createDirectories(base);
        for (String v : versions) {
            String ver = v.trim().replaceFirst("^v", "");
            if (ver.isEmpty()) {
                continue;
            }
            Path dir = base.resolve("v" + ver);
            Files.createDirectories(dir);
            Manifest mf = new Manifest();
            mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            mf.getMainAttributes().put(new Attributes.Name("Implementation-Version"), ver);
            mf.getMainAttributes().put(new Attributes.Name("Implementation-Title"), "Muse Manager (stand-in update)");
            try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(dir.resolve("musemanager-" + ver + ".jar")), mf)) {
                j.flush();
            }
            Files.write(dir.resolve("release_notes_" + ver + ".txt"),
                    ("Muse Manager " + ver + " (stand-in update server)\n\n- Release notes for version " + ver + "\n")
                            .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Extra HTTP pages under /standin/ (radio placeholders; streaming sign-in pages). */
    void httpExtra(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        if (name.equals("command")) {
            // the typed commands over HTTP, for a stand-in started in the background:
            // curl 'http://127.0.0.1:60000/standin/command?c=airplay'
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            try (java.io.PrintStream out = new java.io.PrintStream(b, true, StandardCharsets.UTF_8)) {
                command(q.getOrDefault("c", "status"), out);
                out.println("ok");
            }
            StandInHttp.send(ex, 200, "text/plain; charset=utf-8", b.toByteArray());
            return;
        }
        if (name.equals("tidal/login")) {
            StandInTidal.httpLogin(this, ex, q);
            return;
        }
        StandInHttp.send(ex, 404, "text/plain", ("not here: " + name).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ main

    public static void main(String[] args) throws Exception {
        Options o = new Options();
        Path samples = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String v = i + 1 < args.length ? args[i + 1] : null;
            switch (a) {
                case "--library": o.library(Paths.get(v)); i++; break;
                case "--data": o.data(Paths.get(v)); i++; break;
                case "--versions": o.versions(v.split(",")); i++; break;
                case "--port": o.port(Integer.parseInt(v)); i++; break;
                case "--ssh-port": o.sshPort(Integer.parseInt(v)); i++; break;
                case "--http-port": o.httpPort(Integer.parseInt(v)); i++; break;
                case "--dropbox": o.dropbox(v); i++; break;
                case "--make-samples": samples = Paths.get(v); i++; break;
                case "--streams":
                    for (String st : v.split(",")) {
                        o.stream(st.substring(0, st.indexOf(':')), st.substring(st.indexOf(':') + 1));
                    }
                    i++;
                    break;
                case "--server-version": o.serverVersion(new SiServerVersion(v)); i++; break;
                default:
                    System.err.println("unknown argument " + a);
                    System.err.println("usage: MuseStandIn --library DIR [--versions 1.0.0,1.1.0] [--data DIR] "
                            + "[--port 43000] [--ssh-port 2222] [--http-port 60000] [--make-samples DIR] "
                            + "[--streams 2:Kitchen,3:Garden] [--server-version 5.1.0]");
                    System.exit(2);
            }
        }
        if (samples != null) {
            int n = SampleLibrary.write(samples);
            System.out.println("stand-in: wrote " + n + " sample tracks to " + samples);
            if (o.library == null) {
                o.library(samples);
            }
        }
        MuseStandIn s = start(o);
        System.out.println("stand-in for the Muse server (not the product) on 127.0.0.1: protocol " + s.getPort()
                + ", ssh " + s.getSshPort() + ", artwork http " + s.getHttpPort() + "; " + s.state().getTracks().size()
                + " tracks; data " + s.getDataDir());
        System.out.println("commands: status | log | airplay | tidalconnect | none | audiofile | expire | quit");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            s.command(line.trim(), System.out);
            if ("quit".equals(line.trim())) {
                break;
            }
        }
        if (line == null) {
            // no console (background run): keep serving until killed
            Thread.currentThread().join();
        }
        s.stop();
        System.exit(0);
    }

    /** Typed commands (stdin of the main class). */
    public void command(String cmd, java.io.PrintStream out) {
        switch (cmd.toLowerCase(Locale.ROOT)) {
            case "":
                break;
            case "status":
                out.println(player());
                out.println(state.getTracks().size() + " tracks, " + state.getPlaylists().size() + " playlists, "
                        + state.getStations().size() + " stations, " + connectionCount() + " connections");
                break;
            case "log":
                for (String r : requestLog()) {
                    out.println(r);
                }
                break;
            case "airplay": switchContext(SiPlayerContextType.AIRPLAY); break;
            case "tidalconnect": switchContext(SiPlayerContextType.TIDALCONNECT); break;
            case "none": switchContext(SiPlayerContextType.NONE); break;
            case "audiofile": switchContext(SiPlayerContextType.AUDIOFILE); break;
            case "expire": StandInTidal.expire(this); break;
            case "quit": break;
            default: out.println("unknown command " + cmd);
        }
    }
}
