package uk.co.valrodor.muse.manager.view;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javafx.beans.InvalidationListener;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.control.SkinBase;
import javafx.scene.shape.SVGPath;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.turn.framework.parsers.svg.IwSvgUtils;

/**
 * Listeners only set a flag. The SVGPath is rebuilt during the next layout pass, so several
 * changes between two passes cause a single rebuild.
 */
public class IwSvgIconSkin extends SkinBase<IwSvgIcon> {

    // CONSTANTS ======================================================================================================
    private static final Logger LOGGER = LoggerFactory.getLogger(IwSvgIconSkin.class);

    private static final String STYLE_CLASS = "svg-path";

    // MEMBERS ========================================================================================================
    private SVGPath icon;

    private boolean invalidate = true;

    // CONSTRUCTORS ===================================================================================================
    public IwSvgIconSkin(final IwSvgIcon control) {
        super(control);

        // A size change already triggers layout, so width and height only set the flag. Content,
        // file path and fill do not change the size, so they request layout themselves.
        control.widthProperty().addListener((InvalidationListener) observable -> invalidate = true);
        control.heightProperty().addListener((InvalidationListener) observable -> invalidate = true);
        control.contentProperty().addListener((InvalidationListener) observable -> {
            invalidate = true;
            control.requestLayout();
        });
        control.filePath().addListener((InvalidationListener) observable -> {
            invalidate = true;
            control.requestLayout();
        });
        control.backgroundFillProperty().addListener(observable -> {
            invalidate = true;
            control.requestLayout();
        });
        // The path is built on layout: a control laid out before this skin existed (a table cell
        // sets its graphic while laying out) would otherwise stay empty.
        control.requestLayout();
    }

    @Override
    protected void layoutChildren(final double contentX,
                                  final double contentY,
                                  final double contentWidth,
                                  final double contentHeight) {

        if (invalidate) {
            invalidateView(contentWidth, contentHeight);
            invalidate = false;
        }

        if (icon != null) {
            layoutInArea(icon,
                         contentX,
                         contentY,
                         contentWidth,
                         contentHeight,
                         -1,
                         HPos.CENTER,
                         VPos.CENTER);
        }
    }

    private void invalidateView(final double width,
                                final double height) {

        // get rid of the old image if not null
        if (icon != null) {
            // The old path is removed before the new one is added, so the skin holds at most one
            // child.
            getChildren().remove(icon);
        }

        // create a new SVG path
        icon = new SVGPath();
        icon.getStyleClass().add(STYLE_CLASS);

        // set the content
        initializeContent();

        // resize content
        resizeContent(width, height);

        // fill with the specified color
        icon.setFill(getSkinnable().getBackgroundFill());

        // add image
        getChildren().add(icon);

    }

    /**
     * The axes are scaled independently, so the aspect ratio is not kept. For a 20×10 path in a
     * 14×14 area, scaleX = 0.7 and scaleY = 1.4. Scaling is about the node's centre, so the
     * offsets are (14-20)/2 = -3 and (14-10)/2 = 2.
     */
    private void resizeSVG(SVGPath svg, double width, double height) {
        if (svg == null) return;
        // Get the original width and height of the SVG path
        double originalWidth = svg.prefWidth(-1);
        // prefHeight takes the width, so the natural width is passed in.
        double originalHeight = svg.prefHeight(originalWidth);

        // Calculate the scale factors for the width and height
        double scaleX = width / originalWidth;
        double scaleY = height / originalHeight;

        // Apply the scaling transformations to the SVG path
        svg.setScaleX(scaleX);
        svg.setScaleY(scaleY);

        // Calculate the new positions to center the scaled SVG
        double xOffset = 0 - (originalWidth - width) / 2.0;
        double yOffset = 0 - (originalHeight - height) / 2.0;

        // Set the new positions of the SVG path
        svg.layoutXProperty().set(xOffset);
        svg.layoutYProperty().set(yOffset);
    }

    private void initializeContent() {
        final String content = getSkinnable().getContent();
        // The file is read only when the inline content is null or empty.
        if (content == null || content.isEmpty()) {
            icon.setContent(extractSvgPathFromFile());
        } else {
            icon.setContent(getSkinnable().getContent());
        }
    }

    /**
     * Returns null when no path is set. Otherwise the path is tried as a classpath resource
     * through the context class loader first, and then as a file-system path.
     */
    private String extractSvgPathFromFile() {
        final String filePath = getSkinnable().getFilePath();
        if (filePath == null || filePath.isEmpty()) {
            return null;
        }

        ClassLoader classloader = Thread.currentThread().getContextClassLoader();
        InputStream is = classloader.getResourceAsStream(filePath);
        if(is == null) {
            // try loading using a file path
            LOGGER.warn("SVG file not found in resources:"+filePath);
            final File file = new File(filePath);
            try {
                is = FileUtils.openInputStream(file);
            } catch (IOException ex) {
                LOGGER.error("Failed to read SVG file:"+file, ex);
            }
        }
        return IwSvgUtils.extractSvgPath(is);
    }

    private void resizeContent(final double width,
                               final double height) {
        // Null or empty content is not scaled.
        if (icon == null) {
            return;
        }
        final String content = icon.getContent();
        if (content == null) {
            return;
        } else if (content.isEmpty()) {
            return;
        }

        resizeSVG(icon, width, height);
    }
}
