/*
 * Drag-view image loaded from /mm_dragview.png at the classpath root, scaled to fit 60 by 33 with
 * its aspect ratio kept and smooth filtering.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.scene.image.Image;

public class IwMuseManagerDragViewImage extends Image
{
    private static final String DRAG_VIEW_RESOURCE = "/mm_dragview.png";
    private static final double DRAG_VIEW_WIDTH = 60;
    private static final double DRAG_VIEW_HEIGHT = 33;

    public IwMuseManagerDragViewImage()
    {
        super(IwMuseManagerDragViewImage.class.getResource(DRAG_VIEW_RESOURCE).toExternalForm(),
              DRAG_VIEW_WIDTH,
              DRAG_VIEW_HEIGHT,
              true,
              true);
    }
}
