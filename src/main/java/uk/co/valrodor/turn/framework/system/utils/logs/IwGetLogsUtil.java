package uk.co.valrodor.turn.framework.system.utils.logs;

import java.io.IOException;

/**
 * Collects log files into a zip written to the output stream the util was created with.
 */
public interface IwGetLogsUtil {

    /**
     * Writes a zip holding every readable regular file under a directory whose file name matches a
     * regular expression, with entry names relative to that directory. The zip is finished and the
     * output stream closed when this returns, so each util is used once. A missing directory gives
     * an empty zip.
     *
     * @param directory Directory to collect the log files from
     * @param fileNameRegex Regular expression the whole file name (not the path) must match
     * @param recursive Whether files in sub-directories are collected too
     * @throws IOException on read or write errors
     */
    void getLogs(String directory, String fileNameRegex, boolean recursive) throws IOException;
}
