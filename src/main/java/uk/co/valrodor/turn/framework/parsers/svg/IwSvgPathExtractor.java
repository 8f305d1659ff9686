package uk.co.valrodor.turn.framework.parsers.svg;

import java.io.InputStream;

/**
 * Interface for SVG path extractors.
 */
public interface IwSvgPathExtractor {

    /**
     * Returns the "d" data of the matching paths in a stream, joined as one string.
     */
    String extractPath(final InputStream stream);
}
