/*
 * Keeps an image view in step with a string property that holds an artwork URL. Each change either
 * loads the new URL through CoverArtUtils or, when the value is null or empty, shows the bundled
 * default cover art image.
 */
package uk.co.valrodor.muse.manager.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import uk.co.valrodor.muse.utils.CoverArtUtils;

public class ArtworkUrlChangeListener implements ChangeListener<String> {

    private final ImageView mImageView;

    /**
     * Rejects a null view here so that changed never has to check it.
     */
    public ArtworkUrlChangeListener(ImageView imageView) {
        if (imageView == null) {
            throw new IllegalArgumentException("image view cannot be null");
        }
        this.mImageView = imageView;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        if (newValue != null && !newValue.isEmpty()) {
            CoverArtUtils.loadImage(mImageView, newValue);
        } else {
            mImageView.setImage(new Image(getClass().getResource("/muse_default_coverart.png").toExternalForm()));
        }
    }
}
