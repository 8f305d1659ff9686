/*
 * Static entry point that forwards SVG streams to one shared path extractor.
 */
package uk.co.valrodor.turn.framework.parsers.svg;

import java.io.InputStream;

/**
 * SVG utilities.
 */
public final class IwSvgUtils {

    /**
     * Created once at class load, so the parser and the XPath query are set up a single time.
     */
    private static final IwSvgPathExtractor PATH_EXTRACTOR = new IwSvgPathExtractorImpl();

    private IwSvgUtils() {

    }
    
    public static String extractSvgPath(InputStream stream) throws IllegalArgumentException {
        if (stream == null) {
            throw new IllegalArgumentException("SVG file is null");
        }
        return PATH_EXTRACTOR.extractPath(stream);
    }
}
