/*
 * Fixed-size SVG icon that marks the playing item in a table, loaded from a relative file path and
 * tagged with a style class for CSS.
 */
package uk.co.valrodor.muse.manager.view;

import java.io.File;

public class TablePlayingIcon extends IwSvgIcon {

    private static final String SVG_FILE_PATH = "mm_playing.svg";
    private static final double WIDTH = 11.0;
    private static final double HEIGHT = 9.9;

    public TablePlayingIcon() {

        super(new File(SVG_FILE_PATH));

        // Pref, min and max are equal, so layout can neither stretch nor shrink the icon.
        super.setPrefSize(WIDTH, HEIGHT);
        super.setMinSize(WIDTH, HEIGHT);
        super.setMaxSize(WIDTH, HEIGHT);

        super.getStyleClass().add("playingItem");
    }

}
