/*
 * Shows the artwork of whichever item is selected: the constructor registers the controller on the
 * shared event bus, and each item selected event loads that item's art into the image view. The
 * load size is either the fixed size given to setFixedSize or, after useDynamicSize, the view's
 * current fit width and height.
 */
package uk.co.valrodor.muse.manager.controller;

import javafx.scene.image.ImageView;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.utils.CoverArtUtils;

public class CoverArtController implements ItemSelectedEventSubscriber {

    private final ImageView mImageView;
    private boolean fixedSize;
    private double mFixedWidth;
    private double mFixedHeight;

    public CoverArtController(ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("image view cannot be null");
        }
        this.mImageView = imageView;
        EventBusSingleton.getInstance().register(this);
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(double width, double height) {
        mFixedWidth = width;
        mFixedHeight = height;
        fixedSize = true;
    }

    public double getFixedWidth() {
        return mFixedWidth;
    }

    public double getFixedHeight() {
        return mFixedHeight;
    }

    public void useDynamicSize() {
        fixedSize = false;
    }

    @Override
    public void handleItemSelectedEvent(ItemSelectedEvent event) {
        // Fit sizes are read at each event, so in dynamic mode a resized view is picked up on the
        // next selection.
        double width = fixedSize ? mFixedWidth : mImageView.getFitWidth();
        double height = fixedSize ? mFixedHeight : mImageView.getFitHeight();
        CoverArtUtils.loadImage(mImageView, event.getItem(), width, height);
    }
}
