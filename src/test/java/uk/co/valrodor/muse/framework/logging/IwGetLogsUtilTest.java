/*
 * Builds a small log tree in a temporary folder, runs the log util into an in-memory zip through
 * collect, and compares the entry names and contents that come back. The same tree is collected
 * with different patterns and with and without recursion, so the cases differ only in those
 * arguments.
 */
package uk.co.valrodor.muse.framework.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.valrodor.turn.framework.system.utils.logs.IwGetLogsUtil;
import uk.co.valrodor.turn.framework.system.utils.logs.IwGetLogsUtilFactory;

/**
 * Log collection: IwGetLogsUtil from IwGetLogsUtilFactory zips the log files that match, as
 * MuseConfiguratorLinux.getLogFile uses it.
 */
class IwGetLogsUtilTest {

    /**
     * JUnit creates a fresh folder for each test and removes it afterwards, so the files written
     * below never mix with those of another run.
     */
    @TempDir
    Path tempDir;

    @Test
    void zipsMatchingLogFiles() throws Exception {

        Path logs = tempDir.resolve("logs");
        // Creating archive also creates logs, so one call makes both folders.
        Files.createDirectories(logs.resolve("archive"));
        write(logs.resolve("syslog"), "today");
        write(logs.resolve("syslog.1"), "yesterday");
        write(logs.resolve("archive").resolve("syslog.2"), "older");
        // auth.log does not match .*syslog.*, so it shows up only in the .* collection.
        write(logs.resolve("auth.log"), "not wanted");

        // With recursion the file in the subfolder is named relative to the scanned folder, with a
        // forward slash: archive/syslog.2.
        assertEquals(Map.of("syslog", "today", "syslog.1", "yesterday", "archive/syslog.2", "older"),
                collect(logs.toString(), ".*syslog.*", true));
        assertEquals(Map.of("syslog", "today", "syslog.1", "yesterday"),
                collect(logs.toString(), ".*syslog.*", false));
        // The count is four: syslog, syslog.1, archive/syslog.2 and auth.log, so the archive
        // folder gets no entry of its own.
        assertEquals(4, collect(logs.toString(), ".*", true).size());
        // a missing directory gives an empty, still valid zip
        assertEquals(Map.of(), collect(tempDir.resolve("missing").toString(), ".*", true));
    }

    private static void write(Path file, String content) throws Exception {

        Files.write(file, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Runs the util into memory and returns entry name to content.
     */
    private static Map<String, String> collect(String dir, String regex, boolean recursive) throws Exception {

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        IwGetLogsUtil util = IwGetLogsUtilFactory.getInstance(zip);
        util.getLogs(dir, regex, recursive);

        // Map equality ignores order, so the sorted TreeMap compares equal to the Map.of literals
        // above.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()))) {

            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {

                // readAllBytes stops at the end of the current entry, so each value holds only
                // that file's content.
                entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }
}
