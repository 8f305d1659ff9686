/*
 * Shows a library item's cover art in an ImageView and, while editing is allowed, lets the user
 * replace it. A primary click opens a file chooser; the chosen image is displayed and its bytes
 * are passed Base64-encoded to the listener. Any other button opens a context menu with an
 * optional Copy and a Paste item, both handled by a clipboard controller that shares this image
 * view, listener and edit flag. When registered on the event bus, each item selection reloads the
 * art, either within fixed bounds or at natural size, and enables editing only for named
 * audio-file tracks.
 */
package uk.co.valrodor.muse.manager.controller;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.file.Files;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.FileChooser;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;
import uk.co.valrodor.muse.framework.media.IwTrackType;
import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.ItemSelectedEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.ItemSelectedEventSubscriber;
import uk.co.valrodor.muse.manager.library.edit.EditArtworkListener;
import uk.co.valrodor.muse.utils.CoverArtUtils;

public class EditCoverArtController implements ItemSelectedEventSubscriber {

    /**
     * Glob patterns for the chooser's "Image Files" filter; the extra "All Files" filter still
     * lets any file be picked.
     */
    static final String[] ACCEPTED_IMAGE_FILES = new String[]{"*.png", "*.jpg", "*.jpeg"};
    private static final Logger LOGGER = LoggerFactory.getLogger(EditCoverArtController.class);
    private final ImageView coverArt;
    private final ContextMenu menu;
    /**
     * Starts false, so neither clicking, Paste nor a drop changes the artwork until a selection event
     * or a caller enables editing.
     */
    private final BooleanProperty allowEdit = new SimpleBooleanProperty(false);
    /**
     * Picks which CoverArtUtils.loadImage overload a selection uses; the two bounds below only
     * take effect while this is true and are set solely by setFixedSize.
     */
    private boolean fixedSize;
    private double mMaxWidth;
    private double mMaxHeight;
    private final EditArtworkListener mListener;

    public EditCoverArtController(ImageView artwork, boolean isSelectionListener, boolean allowCopy,
                                  EditArtworkListener listener) {
        coverArt = artwork;
        mListener = listener;
        // Gets the live allowEdit property itself rather than its current value, so later changes
        // to editing also reach the clipboard handlers.
        final EditCoverArtClipboardController boardController = new EditCoverArtClipboardController(coverArt, mListener,
                                                                                                    allowEdit);
        coverArt.setOnMouseClicked(event -> handleClick(event));
        menu = new ContextMenu();
        if (allowCopy) {
            final MenuItem copy = new MenuItem("Copy");
            menu.getItems().add(copy);
            copy.setOnAction(event -> boardController.handleCopy());
        }
        final MenuItem paste = new MenuItem("Paste");
        // The binding keeps Paste hidden whenever editing is off, while Copy stays visible.
        paste.visibleProperty().bind(allowEdit);
        menu.getItems().add(paste);
        paste.setOnAction(event -> boardController.handlePaste());
        // Without registration, selections never reload the art and editing changes only through
        // setAllowEdit.
        if (isSelectionListener) {
            EventBusSingleton.getInstance().register(this);
        }
    }

    /**
     * The image is shown before the file is read, so if readAllBytes throws, the view already
     * holds the new picture but the listener is never told. A MalformedURLException is only
     * logged, and the listener is not called.
     */
    private void setCoverArt(File f) throws IOException {
        try {
            coverArt.setImage(new Image(f.toURI().toURL().toString()));
            mListener.onEditArtwork(Base64.encodeBase64String(Files.readAllBytes(f.toPath())));
        } catch (MalformedURLException ex) {
            LOGGER.error("Unable to obtain file URL", ex);
        }
    }

    private void handleClick(MouseEvent event) {
        // Only a primary click is gated by allowEdit; other buttons open the context menu even
        // when editing is off.
        if (event.getButton() == MouseButton.PRIMARY) {
            if (!allowEdit.get()) {
                return;
            }
            final FileChooser fileChooser = new FileChooser();
            fileChooser.setTitle("Open Artwork file");
            fileChooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("Image Files", ACCEPTED_IMAGE_FILES),
                new FileChooser.ExtensionFilter("All Files", "*.*"));
            // Returns null when the dialog is cancelled, which is skipped below.
            File image = fileChooser.showOpenDialog(coverArt.getScene().getWindow());
            if (image != null) {
                try {
                    setCoverArt(image);
                } catch (IOException ex) {
                    LOGGER.error("Unable to obtain file image data.", ex);
                }
            }
        } else {
            menu.show(coverArt, event.getScreenX(), event.getScreenY());
        }
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    /**
     * Turning off preserve-ratio lets the image fill the given box; useDynamicSize only clears the
     * flag and leaves this setting and the stored bounds unchanged.
     */
    public void setFixedSize(double width, double height) {
        fixedSize = true;
        mMaxWidth = width;
        mMaxHeight = height;
        coverArt.setPreserveRatio(false);
    }

    public void useDynamicSize() {
        fixedSize = false;
    }

    @Override
    public void handleItemSelectedEvent(ItemSelectedEvent event) {
        IwAbstractArtworkItem item = event.getItem();
        // Reset first so an album, a non-audio track or an unnamed track leaves editing off, even
        // if the previous selection had enabled it.
        setAllowEdit(false);
        if (item instanceof SiTrack) {
            SiTrack track = (SiTrack) item;
            if (track.getTrackType() == IwTrackType.AUDIOFILE && track.getName() != null) {
                setAllowEdit(true);
            }
        }
        if (fixedSize) {
            CoverArtUtils.loadImage(coverArt, item, mMaxWidth, mMaxHeight);
        } else {
            CoverArtUtils.loadImage(coverArt, item);
        }
    }

    public BooleanProperty allowEditProperty() {
        return allowEdit;
    }

    public void setAllowEdit(boolean allow) {
        allowEdit.set(allow);
    }

    public boolean isAllowEdit() {
        return allowEdit.get();
    }
}
