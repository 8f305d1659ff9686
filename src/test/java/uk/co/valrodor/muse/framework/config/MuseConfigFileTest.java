/*
 * Writes a device config file, checks the values MuseConfigFileParserImpl reads from it, edits it
 * with MuseConfigFileEditorPropFileImpl, then reads it again with a new parser. The file is
 * written and read as ISO-8859-1 on both sides.
 */
package uk.co.valrodor.muse.framework.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.valrodor.muse.framework.config.audiodevice.IwChannelPairImpl;

/**
 * Device config file: MuseConfigFileParserImpl reads and MuseConfigFileEditorPropFileImpl writes a
 * device config file the test makes.
 */
class MuseConfigFileTest {

    @TempDir
    Path tempDir;

    @Test
    void readAndEditConfigFile() throws Exception {

        Path conf = tempDir.resolve("muse.conf");
        // The trailing spaces after the audio device and the users map check that values are
        // trimmed, as the assertion on "hw:CARD=Device" shows.
        Files.write(conf, String.join("\n",
                "# device config",
                "audiodevice = hw:CARD=Device ",
                "jackd_rate=48000",
                "storage_dir=/media/usb",
                "storage_network_path=server:/music",
                "channelmap=[0:1,2] [1:3,4]",
                "usersmap=[1:\"Kitchen\"] [0:\"Lounge\"] ",
                "airplay_passwords=[0:\"secret\"]",
                "airplay_enabled=true",
                "").getBytes(StandardCharsets.ISO_8859_1));

        MuseConfigFileParser parser = new MuseConfigFileParserImpl(conf.toString());
        assertEquals("hw:CARD=Device", parser.getCurrentAudioDevice());
        assertEquals("48000", parser.getCurrentAudioDeviceRate());
        // The storage_dir value /media/usb gives USB; once the field is deleted, getStorageType
        // returns null.
        assertEquals(StorageType.USB, parser.getStorageType());
        assertEquals("server:/music", parser.getNetworkStoragePath());
        // "[1:3,4]" maps channel id 1 to the pair 3 and 4.
        assertEquals(new IwChannelPairImpl(3, 4), parser.getChannelsMap().get(1));
        // Map equality ignores order, so the file listing id 1 before id 0 still matches.
        assertEquals(Map.of(0, "Lounge", 1, "Kitchen"), parser.getIdNameMap());
        assertEquals(Map.of(0, "secret"), parser.getAirPlayPasswordsMap());
        assertEquals("true", parser.getAll().get("airplay_enabled"));

        MuseConfigFileEditor editor = new MuseConfigFileEditorPropFileImpl(conf.toString());
        editor.setField("usersmap", "[0:\"Lounge\"] [1:\"Kitchen\"] [2:\"Garden Room\"] ");
        // A password containing '=' checks that the editor writes the value intact and the parser
        // reads it back intact.
        editor.setField("airplay_passwords", "[2:\"p=w\"] ");
        // Surrounding spaces on both key and value are dropped: the field is later read as
        // "volume_normalisation" with the value "true".
        editor.setField(" volume_normalisation ", " true ");
        editor.deleteField("storage_dir");
        editor.deleteField("airplay_enabled");

        // a fresh parser reads what the editor wrote
        MuseConfigFileParser reread = new MuseConfigFileParserImpl(conf.toString());
        assertEquals(new TreeMap<>(Map.of(0, "Lounge", 1, "Kitchen", 2, "Garden Room")), reread.getIdNameMap());
        assertEquals(Map.of(2, "p=w"), reread.getAirPlayPasswordsMap());
        assertNull(reread.getStorageType());
        assertEquals("true", editor.getField("volume_normalisation", "false"));
        // A deleted field returns the default that the caller passes in.
        assertEquals("unset", editor.getField("airplay_enabled", "unset"));
        Map<String, String> all = reread.getAll();
        assertFalse(all.containsKey("airplay_enabled"));
        assertEquals("hw:CARD=Device", all.get("audiodevice"));
        // The editor rewrites the whole file and starts it with this header line.
        assertTrue(Files.readString(conf, StandardCharsets.ISO_8859_1).startsWith("#Written by Muse web configurator."));
    }
}
