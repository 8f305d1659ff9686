/*
 * Loads cover art into image views, caching downloaded bytes under the final URL string. The item
 * overloads point the item at the configured artwork service and take its URL. The other overloads
 * all reach the URL-and-size method, which rewrites the size parameters and records the requested
 * URL on the view. It then either serves the image from the cache or starts a background download.
 * The download stores the bytes in the cache and sets the image on the FX thread only if the view
 * still records that URL, so a newer request or a clear makes an older download drop its result.
 */
package uk.co.valrodor.muse.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.cache.Cache;

import org.apache.commons.io.IOUtils;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.cache.IwArtworkCache;
import uk.co.valrodor.muse.manager.config.MuseConfig;
import uk.co.valrodor.muse.manager.server.StreamingAccount;

public final class CoverArtUtils {

    private CoverArtUtils() {
    }

    /**
     * Shared by all views. It is keyed by the full request URL including size, so the same art at
     * two sizes is cached twice.
     */
    private static final Cache<String, byte[]> CACHE = IwArtworkCache.newInstance(CoverArtUtils.class.getName());

    /**
     * Uses the view's fit width and height as the requested image size.
     */
    public static void loadImage(ImageView imageView, IwAbstractArtworkItem item) {
        loadImage(imageView, item, imageView.getFitWidth(), imageView.getFitHeight());
    }

    public static void loadImage(ImageView imageView, IwAbstractArtworkItem item, double width, double height) {

        if (item == null) {
            clearImage(imageView);
            return;
        }

        if (item instanceof SiTrack) {

            SiTrack tr = (SiTrack) item;

            // A streaming track that the current streaming account does not own gets no art;
            // library files always go on.
            if (tr.getTrackType() != IwTrackType.AUDIOFILE && !StreamingAccount.getInstance().owns(tr)) {
                clearImage(imageView);
                return;
            }
        }

        // The item gets the artwork service address before its URL is read.
        item.setWebServerSettings(new InetSocketAddress(MuseConfig.getIPAddress(), MuseConfig.ARTWORK_SERVICE_PORT));
        URL artUrl = item.getArtUrl();

        loadImage(imageView, artUrl, width, height);
    }

    public static void loadImage(ImageView imageView, String artUrl) {

        URL url = null;

        try {
            url = new URL(artUrl);
        } catch (MalformedURLException ex) {
            // an invalid url stays null, which clears the image below
        }

        loadImage(imageView, url, imageView.getFitWidth(), imageView.getFitHeight());
    }

    public static void loadImage(ImageView imageView, URL url) {
        loadImage(imageView, url, imageView.getFitWidth(), imageView.getFitHeight());
    }

    public static void loadImage(ImageView imageView, URL url, double width, double height) {

        if (url == null) {
            clearImage(imageView);
            return;
        }

        String urlString = url.toExternalForm();

        // Example: w=300&h=300 requested at 120.7 by 80 becomes w=120&h=80, since fractions are
        // truncated. A URL without these parameters is left as it is.
        urlString = urlString.replaceAll("w=\\d+", "w=" + (int) width);
        urlString = urlString.replaceAll("h=\\d+", "h=" + (int) height);

        // The parameter is joined with '&', which gives a valid query only if the URL already has
        // one.
        urlString += "&uid=0";
        // Records the latest requested URL on the view, keyed by this class; the download task
        // compares against it before setting its image.
        imageView.getProperties().put(CoverArtUtils.class, urlString);

        byte[] cachedImage = CACHE.get(urlString);

        // A miss clears the current image until the download finishes. A hit sets the
        // image at once. The daemon thread does not keep the JVM running.
        if (cachedImage == null) {
            // On a miss the old image is cleared at once, so a reused view does not show art from
            // its earlier item while the download runs.
            imageView.setImage(null);

            try {
                // The IOException handled below can only come from new URL, which parses the
                // string built above.
                Thread th = new Thread(new ArtworkDownloadTask(imageView, new URL(urlString), CACHE));
                th.setDaemon(true);
                th.start();
            } catch (IOException ex) {
                Logger.getLogger(CoverArtUtils.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            // A hit decodes the cached bytes on the calling thread.
            imageView.setImage(new Image(new ByteArrayInputStream(cachedImage)));
        }
    }

    /**
     * Clears the view and forgets its pending download, so a download still running for the
     * earlier URL does not set its image afterwards.
     */
    private static void clearImage(ImageView imageView) {
        imageView.getProperties().remove(CoverArtUtils.class);
        imageView.setImage(null);
    }

    public static void invalidateCache() {
        // Removes every cached image; views keep whatever image they already show.
        CACHE.removeAll();
    }

    /**
     * Downloads the bytes of one URL on its own thread, outside the FX thread.
     */
    static class ArtworkDownloadTask extends Task<Void> {

        private final URL mURL;
        private final ImageView mImageView;
        private final Cache mCache;

        ArtworkDownloadTask(ImageView imageView, URL url, Cache cache) {
            this.mImageView = imageView;
            this.mURL = url;
            this.mCache = cache;
        }

        @Override
        protected Void call() throws IOException {

            byte[] imageBytes;
            // Try-with-resources closes the stream. An I/O failure ends the call with the
            // exception and leaves both the cache and the view untouched.
            try (InputStream is = mURL.openStream()) {
                imageBytes = IOUtils.toByteArray(is);
            }

            if (imageBytes != null) {

                // Stored under the URL's string form, which is the same string loadImage uses to
                // look it up.
                mCache.put(mURL.toString(), imageBytes);

                Platform.runLater(() -> {
                    // Checked on the FX thread, where loadImage and clearImage also change the
                    // marker, so the comparison sees the latest request.
                    if (mURL.toString().equals(mImageView.getProperties().get(CoverArtUtils.class))) {
                        mImageView.setImage(new Image(new ByteArrayInputStream(imageBytes)));
                    }
                });
            }

            return null;
        }

    }

}
