/*
 * Turns each new relative artwork path into an absolute URL on the artwork service at the
 * configured host and port, then loads it into the given image view. A null or empty path shows
 * the bundled default cover art instead.
 */
package uk.co.valrodor.muse.manager.controller;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import uk.co.valrodor.muse.manager.config.MuseConfig;
import uk.co.valrodor.muse.utils.CoverArtUtils;

public class RelativeArtworkUrlChangeListener implements ChangeListener<String> {

   private final ImageView mImageView;

   public RelativeArtworkUrlChangeListener(ImageView imageView) {

      super();

      if (imageView == null) {
         throw new IllegalArgumentException("image view cannot be null");
      }

      mImageView = imageView;
   }

   @Override
   public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

      if (newValue != null && newValue.isEmpty() == false) {
         final String host = MuseConfig.getIPAddress();
         final int port = MuseConfig.ARTWORK_SERVICE_PORT;
         String absUrl = "http://" + host + ":" + port + newValue;
         CoverArtUtils.loadImage(mImageView, absUrl);
      } else {
         mImageView.setImage(new Image(getClass().getResource("/muse_default_coverart.png").toExternalForm()));
      }
   }
}
