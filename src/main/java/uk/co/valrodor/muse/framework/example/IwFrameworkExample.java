/*
 * Runs five independent demonstration steps in a fixed order and reports each one by name. main
 * hands every step to run as a Step lambda; run prints a header, turns any Exception into a
 * printed stack trace and a false result, and main folds those results into one flag. The only
 * state the steps share is the temporary work directory, where each step uses its own file and
 * folder names, so one step's failure leaves the other steps' input intact. createTaggedMp3 and
 * createPng make the audio and artwork input for the storage step, and env supplies the database
 * settings.
 */
package uk.co.valrodor.muse.framework.example;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.postgresql.ds.PGPoolingDataSource;

import uk.co.valrodor.muse.counters.IwCountersDao;
import uk.co.valrodor.muse.counters.IwCountersDaoFactory;
import uk.co.valrodor.muse.framework.config.MuseConfigFileEditor;
import uk.co.valrodor.muse.framework.config.MuseConfigFileEditorPropFileImpl;
import uk.co.valrodor.muse.framework.config.MuseConfigFileParser;
import uk.co.valrodor.muse.framework.config.MuseConfigFileParserImpl;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamFactory;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamsDao;
import uk.co.valrodor.muse.framework.config.dao.IwAudioStreamsDaoImpl;
import uk.co.valrodor.muse.framework.database.IwAbstractTransactionRunnable;
import uk.co.valrodor.muse.framework.database.IwDatabaseConfiguration;
import uk.co.valrodor.muse.framework.database.IwDatabaseConfigurationParser;
import uk.co.valrodor.muse.framework.database.IwDatabaseSchema;
import uk.co.valrodor.muse.framework.database.IwPostgresUtils;
import uk.co.valrodor.muse.framework.platform.info.IwPlatformInfo;
import uk.co.valrodor.muse.framework.platform.info.IwPlatformInfoFactory;
import uk.co.valrodor.muse.framework.storage.IwAudioFileEditor;
import uk.co.valrodor.muse.framework.storage.IwAudioFileStorage;
import uk.co.valrodor.muse.framework.utils.IwNetworkUtils;
import uk.co.valrodor.muse.framework.utils.SiJAudioTaggerFileMetaDataImpl;
import uk.co.valrodor.turn.framework.system.utils.logs.IwGetLogsUtil;
import uk.co.valrodor.turn.framework.system.utils.logs.IwGetLogsUtilFactory;

/**
 * Calls the device-side library jobs of the framework once, on input it makes in a temporary
 * directory (removed at the end): audio file storage and tag editing, the device config file,
 * database access on a local PostgreSQL, log collection, and platform and network information.
 * MuseConfigurator and EthernetConfigurator are not called: they drive a Muse device.
 * <p>
 * The database is reached with the settings of .ci/postgres.sh, overridable through the
 * environment variables MUSE_DB_HOST, MUSE_DB_PORT, MUSE_DB_NAME, MUSE_DB_USER, MUSE_DB_PASSWORD.
 * The process exits with status 1 if any step failed.
 */
public final class IwFrameworkExample {

    private IwFrameworkExample() {}

    public static void main(String[] args) throws IOException {

        // A fresh, uniquely named directory for each run, so repeated or parallel runs never see
        // each other's files.
        File workDir = Files.createTempDirectory("muse-framework-example").toFile();
        boolean ok = true;

        try {

            // The compound &= always evaluates its right side, so every step still runs after an
            // earlier one has failed; a && chain would skip the rest.
            ok &= run("Audio file storage", () -> storage(workDir));
            ok &= run("Config file", () -> configFile(workDir));
            ok &= run("Database", () -> database(workDir));
            ok &= run("Logs", () -> logs(workDir));
            // platformAndNetwork needs no work directory, so a method reference fits Step
            // directly.
            ok &= run("Platform and network", IwFrameworkExample::platformAndNetwork);
        }
        finally {

            // Runs even when an Error escapes a step, since run catches only Exception; a failure
            // to delete propagates as the IOException that main declares.
            FileUtils.deleteDirectory(workDir);
        }

        System.out.println(ok ? "All steps done." : "Some steps failed.");
        // System.exit also stops any non-daemon threads the libraries may have started, which a
        // plain return from main would wait for.
        System.exit(ok ? 0 : 1);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so the step methods can declare
     * throws Exception and run can report whatever they raise.
     */
    private interface Step {

        void run() throws Exception;
    }

    private static boolean run(String name, Step step) {

        System.out.println("== " + name);

        try {

            step.run();
            return true;
        }
        catch (Exception ex) {

            System.out.println("FAILED: " + ex);
            // Printing to System.out rather than System.err keeps the stack trace in order with
            // the step's own output on one stream.
            ex.printStackTrace(System.out);
            // false only tells main that this step failed; the remaining steps still run.
            return false;
        }
    }

    /**
     * IwAudioFileEditor tags a generated MP3, IwAudioFileStorage files it under
     * artist/album, moves it after an album change, and deletes it.
     */
    private static void storage(File workDir) throws Exception {

        // The storage root is a subfolder apart from the input file, so it holds only what storage
        // creates and can be checked for emptiness at the end.
        File root = new File(workDir, "storage");
        Files.createDirectories(root.toPath());
        IwAudioFileStorage storage = new IwAudioFileStorage(root);

        File input = new File(workDir, "input.mp3");
        createTaggedMp3(input);

        IwAudioFileEditor editor = new IwAudioFileEditor(input);
        editor.setName("Example Song");
        editor.setArtist("Example Artist");
        editor.setAlbum("First Album");
        editor.setAlbumArtist("Example Artist");
        editor.setGenre("Jazz");
        editor.setComposer("Example Composer");
        editor.setYear(2024);
        editor.setArtwork(createPng());
        // The tags are written to the input before addFile, so the file handed to storage already
        // carries the final artist and album.
        editor.commitChanges();

        // Later calls work on the File that addFile returns, not on input.
        File stored = storage.addFile(input);
        System.out.println("stored at   " + root.toPath().relativize(stored.toPath()));
        print(new SiJAudioTaggerFileMetaDataImpl(stored));
        System.out.println("in storage: " + storage.isInFileStorage(stored));

        IwAudioFileEditor storedEditor = new IwAudioFileEditor(stored);
        storedEditor.setAlbum("Second Album");
        storedEditor.commitChanges();
        // The album is changed and committed on the stored copy first; updateFileInStorage is then
        // asked to relocate it, and its result replaces stored for the rest of the method.
        File moved = storage.updateFileInStorage(stored);
        // stored.getParentFile().exists() reports whether the old album's folder survived the
        // move.
        System.out.println("moved to    " + root.toPath().relativize(moved.toPath())
                + " (old album folder left: " + stored.getParentFile().exists() + ")");

        // Asks isInFileStorage after deleteFile and also lists the root, so the output shows both
        // the storage's own answer and what is left on disk.
        System.out.println("deleted:    " + storage.deleteFile(moved)
                + ", in storage: " + storage.isInFileStorage(moved)
                + ", root empty: " + (root.list().length == 0));
    }

    private static void print(SiJAudioTaggerFileMetaDataImpl meta) {

        // Reads the tags back through a different class than the editor, so the line shows what
        // the file holds; the artwork byte count can be compared with the PNG from createPng.
        System.out.println("read back:  " + meta.getTrackName() + " / " + meta.getArtist() + " / "
                + meta.getAlbum() + " / " + meta.getGenre() + " / " + meta.getComposer() + " / "
                + meta.getYear() + ", artwork " + meta.getArtwork().getMimeType() + " "
                + meta.getArtwork().getBinaryData().length + " bytes");
    }

    /**
     * MuseConfigFileParserImpl reads and MuseConfigFileEditorPropFileImpl changes a config file.
     */
    private static void configFile(File workDir) throws Exception {

        File conf = new File(workDir, "muse.conf");
        // The trailing empty element makes String.join end the file with a newline;
        // storage_network_path is present but empty, so the parser meets an empty value as well as
        // filled ones.
        Files.write(conf.toPath(), String.join("\n",
                "audiodevice=hw:CARD=Example",
                "jackd_rate=48000",
                "storage_dir=/var/musestorage",
                "storage_network_path=",
                "channelmap=[0:1,2] [1:3,4]",
                "usersmap=[0:\"Lounge\"] [1:\"Kitchen\"]",
                "airplay_passwords=[0:\"secret\"]",
                "airplay_enabled=true",
                "").getBytes(StandardCharsets.ISO_8859_1));

        MuseConfigFileParser parser = new MuseConfigFileParserImpl(conf.getPath());
        System.out.println("device " + parser.getCurrentAudioDevice() + " @ " + parser.getCurrentAudioDeviceRate()
                + ", storage " + parser.getStorageType());
        // get(1) looks up key 1, which in the file above is the entry written as [1:3,4] in
        // channelmap.
        System.out.println("channels " + parser.getChannelsMap().get(1).toCSV()
                + ", streams " + parser.getIdNameMap() + ", AirPlay passwords " + parser.getAirPlayPasswordsMap());

        // The editor works on the file path, independently of the parser created above.
        MuseConfigFileEditor editor = new MuseConfigFileEditorPropFileImpl(conf.getPath());
        // The new usersmap adds id 2, and the new airplay_passwords changes id 0 and adds id 2, so
        // the reprinted maps show both changed and added entries.
        editor.setField("usersmap", "[0:\"Lounge\"] [1:\"Kitchen\"] [2:\"Garden\"] ");
        editor.setField("airplay_passwords", "[0:\"changed\"] [2:\"garden\"] ");
        editor.deleteField("airplay_enabled");
        // The same parser object is queried again, so the output shows whether it rereads the file
        // after the editor has written it; airplay_enabled was just deleted, so getField falls to
        // its second argument.
        System.out.println("after edit: streams " + parser.getIdNameMap()
                + ", AirPlay passwords " + parser.getAirPlayPasswordsMap()
                + ", airplay_enabled " + editor.getField("airplay_enabled", "(unset)"));
    }

    /**
     * IwDatabaseConfigurationParser reads a configuration, IwPostgresUtils opens a pool, and the
     * audio stream and counter DAOs work on the schema from IwDatabaseSchema.
     */
    private static void database(File workDir) throws Exception {

        // Each setting comes from env, so a default applies unless the matching variable is set
        // and non-empty.
        String properties = String.join("\n",
                "db_driver=org.postgresql.Driver",
                "db_host_name=" + env("MUSE_DB_HOST", "127.0.0.1"),
                "db_port=" + env("MUSE_DB_PORT", "5432"),
                "db_name=" + env("MUSE_DB_NAME", "musetest"),
                "db_user=" + env("MUSE_DB_USER", "muse"),
                "db_password=" + env("MUSE_DB_PASSWORD", "muse"),
                "");
        File dbConf = new File(workDir, "database.properties");
        // Written to a file and read back as a stream, so the configuration goes through the same
        // parser path a real file would.
        Files.write(dbConf.toPath(), properties.getBytes(StandardCharsets.ISO_8859_1));

        IwDatabaseConfiguration config;
        try (InputStream is = Files.newInputStream(dbConf.toPath())) {

            // try-with-resources closes the stream as soon as parsing returns, before the pool is
            // opened.
            config = IwDatabaseConfigurationParser.parseConfig(is);
        }
        // IwDatabaseConfiguration.toString leaves the password out of this line.
        System.out.println("configuration " + config);

        PGPoolingDataSource pool = IwPostgresUtils.initConnPool("Example", config.getHost(), config.getPort(),
                config.getDatabase(), config.getUser(), config.getPassword(), 2, 1);

        // try-with-resources closes this connection before the finally block runs, so the pool is
        // never closed with the connection still handed out.
        try (Connection connection = pool.getConnection()) {

            IwDatabaseSchema.apply(connection);

            IwAudioStreamsDao streams = new IwAudioStreamsDaoImpl(connection);
            // apply keeps existing rows, so the table may still hold rows from an earlier run;
            // emptying it first gives the inserts below a known starting state.
            streams.deleteAll();
            // Trace: id 1 goes in as Lounge, id 2 goes in through upsert as Kitchen, then id 1 is
            // renamed Living Room.
            streams.insert(IwAudioStreamFactory.create(1, "Lounge"));
            streams.upsert(IwAudioStreamFactory.create(2, "Kitchen"));
            streams.update(IwAudioStreamFactory.create(1, "Living Room"));
            // delete and insert in one transaction, as MuseConfiguratorLinux stores a stream name
            new IwAbstractTransactionRunnable<Boolean>(connection) {

                @Override
                protected Boolean performSql(Connection conn) throws SQLException {

                    // The DAO is built on the conn passed to performSql, not taken from the outer
                    // streams DAO, so both statements run inside the transaction that the runnable
                    // handles.
                    IwAudioStreamsDao dao = new IwAudioStreamsDaoImpl(conn);
                    dao.delete(2);
                    return dao.insert(IwAudioStreamFactory.create(2, "Garden"));
                }
            }.run();
            // If every call had its expected effect, findAll shows id 1 as Living Room and id 2 as
            // Garden.
            System.out.println("audio_streams " + streams.findAll() + ", id 2 = " + streams.findById(2));
            // Leaves the table empty again once the demo is done.
            streams.deleteAll();

            // The counter DAO is created on the same connection that the stream DAOs use.
            IwCountersDao counters = IwCountersDaoFactory.getInstance(connection);
            counters.createOrReset(IwCountersDao.NORMALISATION_COUNTER);
            // Worked example: a counter reset by createOrReset and then incremented by 3 and by 2
            // should read 5.
            counters.increment(IwCountersDao.NORMALISATION_COUNTER, 3);
            counters.increment(IwCountersDao.NORMALISATION_COUNTER, 2);
            // The value is read before remove so it can still be printed after the counter is
            // gone.
            Integer value = counters.get(IwCountersDao.NORMALISATION_COUNTER);
            counters.remove(IwCountersDao.NORMALISATION_COUNTER);
            // The second get runs after remove, showing what the DAO returns for a missing
            // counter.
            System.out.println("counter normalisation " + value + ", after remove "
                    + counters.get(IwCountersDao.NORMALISATION_COUNTER));
        }
        finally {

            pool.close();
        }
    }

    private static String env(String name, String defaultValue) {

        String value = System.getenv(name);
        // An empty variable counts as unset: MUSE_DB_PORT set to an empty string still gives 5432.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    /**
     * IwGetLogsUtil zips the matching files of a log folder it makes.
     */
    private static void logs(File workDir) throws Exception {

        // The log folder mixes matching and non-matching names and puts one file in a subfolder,
        // so the output shows both the name filter and how nested files are handled.
        Path logDir = workDir.toPath().resolve("logs");
        Files.createDirectories(logDir.resolve("old"));
        Files.write(logDir.resolve("muse.log"), "started\n".getBytes(StandardCharsets.UTF_8));
        Files.write(logDir.resolve("muse.log.1"), "older\n".getBytes(StandardCharsets.UTF_8));
        Files.write(logDir.resolve("old").resolve("muse.log.2"), "oldest\n".getBytes(StandardCharsets.UTF_8));
        Files.write(logDir.resolve("notes.txt"), "not a log\n".getBytes(StandardCharsets.UTF_8));

        File zip = new File(workDir, "logs.zip");
        IwGetLogsUtil util = IwGetLogsUtilFactory.getInstance(new FileOutputStream(zip));
        // The pattern is a regular expression with an escaped dot: it matches muse.log, muse.log.1
        // and muse.log.2 but not notes.txt.
        util.getLogs(logDir.toString(), "muse\\.log.*", true);

        // Reads the finished archive back and prints each entry name; this is the only check of
        // what getLogs wrote.
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {

            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {

                System.out.println("zip entry " + entry.getName());
            }
        }
    }

    /**
     * IwPlatformInfoFactory and IwNetworkUtils answer for this machine.
     */
    private static void platformAndNetwork() {

        // Nothing here is asserted: the step only prints, and it fails only if one of the calls
        // throws.
        IwPlatformInfo info = IwPlatformInfoFactory.getPlatformInfo();
        System.out.println("platform " + info.getArchitecture() + " (" + info.getSubArchitecture() + "), "
                + info.getOsName() + " " + info.getOsVersion() + ", "
                + info.getDistroName() + " " + info.getDistroVersion());

        // 8080 is only the port placed in the local socket address that is printed.
        System.out.println("local IP " + IwNetworkUtils.getLocalIPAddress()
                + ", site-local IPv4 " + Arrays.toString(IwNetworkUtils.getIPv4SiteLocalIPAddresses())
                + ", socket address for port 8080 " + IwNetworkUtils.createLocalInetAddress(8080));
        InetAddress[] loopback = IwNetworkUtils.getIPAddresses(false, false, true, false, true, true, true);
        System.out.println("loopback addresses " + Arrays.toString(loopback)
                + ", loopback matches: " + IwNetworkUtils.matches(InetAddress.getLoopbackAddress(), false, false, true));
    }

    /**
     * Writes a short silent MP3 (MPEG-1 layer III frames, 128 kbit/s, 44.1 kHz, mono) with an
     * ID3v2 title tag, so that the editor has a tag to change.
     */
    public static void createTaggedMp3(File file) throws Exception {

        // 144 * 128000 / 44100 = 417 bytes per frame without padding; an all-zero body is silence.
        byte[] frame = new byte[417];
        // Only the four header bytes are filled in; the remaining 413 bytes of each frame stay
        // zero.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC4;

        try (OutputStream out = new FileOutputStream(file)) {

            // 40 identical frames make 16,680 bytes; at the 1,152 samples an MPEG-1 layer III
            // frame holds, that is 46,080 samples, about 1.04 s at 44.1 kHz.
            for (int i = 0; i < 40; i++) {

                out.write(frame);
            }
        }

        // jaudiotagger parses the frames just written; they carry no tag yet, so
        // getTagOrCreateAndSetDefault makes one, and commit writes it into the file.
        AudioFile audioFile = AudioFileIO.read(file);
        Tag tag = audioFile.getTagOrCreateAndSetDefault();
        // The title is the file name, input.mp3 in the storage step, which setName later replaces.
        tag.setField(FieldKey.TITLE, file.getName());
        audioFile.commit();
    }

    /**
     * A small PNG to use as artwork.
     */
    public static byte[] createPng() throws IOException {

        // An 8 by 8 RGB image whose two colours alternate like a chessboard, because (x + y) % 2
        // flips between neighbouring pixels.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {

            for (int y = 0; y < 8; y++) {

                image.setRGB(x, y, (x + y) % 2 == 0 ? 0xC03020 : 0x2030C0);
            }
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO encodes into memory, so no temporary file is needed and the caller gets the PNG
        // bytes directly.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
