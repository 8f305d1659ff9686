/*
 * Keeps an ImageView in step with a string property holding an artwork URL, showing the image at
 * each new value and falling back to the bundled default art when the value is null or empty.
 */
package uk.co.valrodor.muse.manager.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class InternetArtworkUrlChangeListener implements ChangeListener<String> {

    private final ImageView mImageView;

    /**
     * Rejecting null here means a missing view fails when the listener is built, not on the first
     * change.
     */
    public InternetArtworkUrlChangeListener(ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("image view cannot be null");
        }
        mImageView = imageView;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        if (newValue != null && !newValue.isEmpty()) {
            // The server's art is fetched over plain HTTP (as in RelativeArtworkUrlChangeListener):
            // only the scheme changes.
            mImageView.setImage(new Image(newValue.replaceFirst("^https:", "http:")));
        } else {
            // Loaded from the classpath, so it needs no network access.
            mImageView.setImage(new Image(this.getClass().getResource("/muse_default_coverart.png").toExternalForm()));
        }
    }
}
