package uk.co.valrodor.muse.manager.controller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;

import javafx.beans.value.ObservableBooleanValue;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

import javax.imageio.ImageIO;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.manager.library.edit.EditArtworkListener;

/*
 * Controller to handle drag and drop, and copy and paste of artwork in the edit dialogs.
 */
public class EditCoverArtClipboardController {

    /**
     * Images from the clipboard, a drag or a URL are re-encoded as PNG before they reach the
     * listener as Base64.
     */
    private static final String PNG = "png";
    private static final String ADDING_CONTENT_STYLE = "adding-content";
    private static final Logger LOGGER = LoggerFactory.getLogger(EditCoverArtClipboardController.class);



    private final ImageView coverArt;
    private final EditArtworkListener mListener;
    private final ObservableBooleanValue mAllowEdit;

    public EditCoverArtClipboardController(ImageView view, EditArtworkListener listener, ObservableBooleanValue allowEdit) {
        coverArt = view;
        mListener = listener;
        mAllowEdit = allowEdit;

        coverArt.setOnDragOver(event -> handleDragOver(event));

        coverArt.setOnDragEntered(event -> handleDragEnter(event));

        coverArt.setOnDragExited(event -> handleDragExit(event));

        /* Handle drop events onto the thumbnail. */
        coverArt.setOnDragDropped(event -> handleDragDropped(event));
    }



    private void handleImageFromBoard(Image img) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(SwingFXUtils.fromFXImage(img, null), PNG, baos);
        mListener.onEditArtwork(Base64.encodeBase64String(baos.toByteArray()));

        coverArt.setImage(img);
    }

    private void handleFileFromBoard(File file) throws IOException {
        // File bytes are passed on unchanged as Base64, in whatever image format the file uses.
        mListener.onEditArtwork(Base64.encodeBase64String(Files.readAllBytes(file.toPath())));

        setCoverArt(file);
    }

    private void handleUrlFromBoard(String url) throws IOException {
        // This constructor loads the image from the URL on the calling thread before it is
        // re-encoded.
        Image img = new Image(url);
        if (img.isError()) {
            throw new IOException("Unable to load image from URL", img.getException());
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write(SwingFXUtils.fromFXImage(img, null), PNG, baos);
        mListener.onEditArtwork(Base64.encodeBase64String(baos.toByteArray()));

        coverArt.setImage(img);
    }

    private void setCoverArt(File f) throws IOException {
        try {
            // Image takes a URL string rather than a path, so the file is converted to a URL
            // first.
            coverArt.setImage(new Image(f.toURI().toURL().toString()));
            mListener.onEditArtwork(Base64.encodeBase64String(Files.readAllBytes(f.toPath())));

        } catch (MalformedURLException ex) {
            LOGGER.error("Unable to obtain file URL", ex);
        }
    }

    void handleCopy() {
        Clipboard clipboard = Clipboard.getSystemClipboard();

        ClipboardContent content = new ClipboardContent();
        // Copies the image as shown in the view, not the original artwork bytes.
        content.putImage(coverArt.getImage());
        clipboard.setContent(content);
    }

    void handlePaste() {
        try {
            Clipboard clipboard = Clipboard.getSystemClipboard();

            // The order of preference is an image, then exactly one file with an accepted
            // extension, then a URL. Several files or an unsupported file fall through to the URL
            // check, and anything else does nothing.
            if (clipboard.hasImage()) {
                handleImageFromBoard(clipboard.getImage());
            } else if ((clipboard.hasFiles()) && (clipboard.getFiles().size() == 1)
                    && (isAcceptedFileFormat(clipboard.getFiles().get(0)))) {
                handleFileFromBoard(clipboard.getFiles().get(0));
            } else if (clipboard.hasUrl()) {
                handleUrlFromBoard(clipboard.getUrl());
            }

        } catch (IOException e) {
            LOGGER.error("Unable to prepare artwork image data from clipboard.", e);
        }
    }




    /* When an item is dragged over, and it's not the current thumbnail, then indicate we accept the transfer modes. */
    private void handleDragOver(DragEvent event) {
        if (acceptDrag(event)) {
            // The event is consumed only when the drag is accepted.
            event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
            event.consume();
        }
    }

    /* Highlight the thumbnail when the image is dragged over it. */
    private void handleDragEnter(DragEvent event) {
        if (acceptDrag(event)) {
            // Enter and exit use the same acceptance test, so a highlight that was added is also
            // removed.
            coverArt.getStyleClass().add(ADDING_CONTENT_STYLE);
        }

        event.consume();
    }

    /* Clear the hightlight from the thumbnail when no longer dragged over. */
    private void handleDragExit(DragEvent event) {
        if (acceptDrag(event)) {
            coverArt.getStyleClass().remove(ADDING_CONTENT_STYLE);
        }

        event.consume();
    }

    /* Set the image on the thumbnail image view and notify the artwork listener of the change. */
    private void handleDragDropped(DragEvent event) {
        // A drop can still arrive when the drag over was not accepted, so editing is checked again.
        if (!mAllowEdit.get()) {
            return;
        }

        Dragboard db = event.getDragboard();

        try {
            if (db.hasImage()) {
                handleImageFromBoard(db.getImage());
                event.setDropCompleted(true);
            } else if ((db.hasFiles()) && (db.getFiles().size() == 1) && (isAcceptedFileFormat(db.getFiles().get(0)))) {
                handleFileFromBoard(db.getFiles().get(0));
                event.setDropCompleted(true);
            } else if (db.hasUrl()) {
                handleUrlFromBoard(db.getUrl());
                event.setDropCompleted(true);
            } else {
                event.setDropCompleted(false);
            }
        } catch (IOException e) {
            LOGGER.error("Unable to prepare artwork image data from dragboard.", e);
        }
    }

    /**
     * Only the extension is compared, case-sensitively. Each accepted entry is reduced to its
     * extension as well, so a pattern such as *.png compares as png.
     */
    private boolean isAcceptedFileFormat(File f) {
        for (String ext : EditCoverArtController.ACCEPTED_IMAGE_FILES) {
            if (FilenameUtils.getExtension(f.getName()).equals(FilenameUtils.getExtension(ext))) {
                return true;
            }
        }

        return false;
    }

    /* Whether or not the specified drag event should be accepted by the thumbnail image view. */
    private boolean acceptDrag(DragEvent event) {
        /* Do not accept while editing is off for the item shown. */
        if (!mAllowEdit.get()) {
            return false;
        }

        /* Do not accept if it is our own image being moved. */
        if (event.getGestureSource() == coverArt) {
            return false;
        }

        /* We accept the drag if it contains an image object. */
        Dragboard db = event.getDragboard();
        if (db.hasImage()) {
            return true;
        }

        /* Also accept a url */
        if (db.hasUrl()) {
            return true;
        }

        /* Otherwise, we accept the drag if its first file is a supported image file. */
        if (!db.hasFiles()) {
            return false;
        }

        // Only the first file is checked here; the drop handler also requires that exactly one
        // file is present.
        for (String ext : EditCoverArtController.ACCEPTED_IMAGE_FILES) {
            if (FilenameUtils.getExtension(db.getFiles().get(0).getName()).equals(FilenameUtils.getExtension(ext))) {
                return true;
            }
        }

        return false;
    }
}
