package uk.co.valrodor.turn.framework.system.utils.logs;

import java.io.OutputStream;

/**
 * Creates log collectors.
 */
public final class IwGetLogsUtilFactory {

    private IwGetLogsUtilFactory() {}

    /**
     * Each call returns a new util writing a zip to the given stream; the util closes the stream
     * when getLogs is done.
     *
     * @param outputStream Stream the zip is written to
     * @return New log collector
     */
    public static IwGetLogsUtil getInstance(OutputStream outputStream) {

        return new IwGetLogsUtilZipImpl(outputStream);
    }
}
