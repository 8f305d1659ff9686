/*
 * SVG icon for a streaming source in a table, which picks its image file and fixed size from the
 * track type. A null type gives a generic streaming icon at 15 by 10. Any other type gives a 12 by
 * 10 icon.
 */
package uk.co.valrodor.muse.manager.view;

import java.io.File;

import uk.co.valrodor.muse.framework.media.IwTrackType;

public class TableStreamingIcon extends IwSvgIcon {

    private static final String SVG_DEEZER_PATH = "mm_deezer.svg";
    private static final String SVG_TIDAL_PATH = "mm_tidal.svg";
    private static final String SVG_STREAMING_PATH = "mm_streaming.svg";
    private static final double WIDTH = 12.0;
    private static final double HEIGHT = 10.0;
    private static final double STREAMING_WIDTH = 15.0;
    private static final double STREAMING_HEIGHT = 10.0;

    public TableStreamingIcon(IwTrackType type) {

        // The path helper is static because it runs inside the super call, before the instance
        // exists.
        super(new File(getFilePath(type)));

        if (type == null) {
            super.setPrefSize(STREAMING_WIDTH, STREAMING_HEIGHT);
            super.setMinSize(STREAMING_WIDTH, STREAMING_HEIGHT);
            super.setMaxSize(STREAMING_WIDTH, STREAMING_HEIGHT);
        } else {
            super.setPrefSize(WIDTH, HEIGHT);
            super.setMinSize(WIDTH, HEIGHT);
            super.setMaxSize(WIDTH, HEIGHT);
        }
    }

    private static String getFilePath(IwTrackType type) {

        if (type == null) {
            return SVG_STREAMING_PATH;
        }

        // Any non-null type other than DEEZERTRACK maps to the Tidal image, AUDIOFILE included.
        return (type == IwTrackType.DEEZERTRACK) ? SVG_DEEZER_PATH : SVG_TIDAL_PATH;
    }

}
