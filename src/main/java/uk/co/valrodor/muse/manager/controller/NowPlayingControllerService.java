/*
 * Binds a now-playing panel's labels, progress bar and artwork to the service player status from
 * PlayerStatus.service(). initialize first builds the artwork popup and its Copy menu. It then
 * binds device and title directly, and binds elapsed, remaining and progress through computed
 * bindings that rerun when their status properties change. A click on the small artwork toggles an
 * enlarged copy in the popup, and a secondary click on that copy opens a menu that puts the image
 * on the system clipboard. Two listeners on the relative artwork URL keep both image views showing
 * the same artwork.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Popup;

import uk.co.valrodor.muse.manager.propertywrapper.ServicePlayerStatusWrapper;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.utils.TimeUtils;

public class NowPlayingControllerService implements Initializable {

    /**
     * Used as both the fit width and the fit height of the popup image, in pixels.
     */
    private static final int POPUP_SIZE = 300;

    @FXML
    private ImageView nowPlayingArt;

    @FXML
    private Label nowPlayingDeviceName;
    @FXML
    private Label nowPlayingElapsed;
    @FXML
    private Label nowPlayingRemaining;

    @FXML
    private Label nowPlayingTrack;
    @FXML
    private ProgressBar nowPlayingProgress;

    /**
     * These stay null until initialisePopup runs, and the click handler and second artwork
     * listener in initialize rely on them.
     */
    private Popup popup;
    private ImageView popupImage;

    /**
     * Shown only over the popup image, with a single Copy item.
     */
    private ContextMenu artMenu;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Must come before the bindings and listeners below, which read popup and popupImage.
        initialisePopup();

        ServicePlayerStatusWrapper status = PlayerStatus.service();

        nowPlayingDeviceName.textProperty().bind(status.device());
        nowPlayingTrack.textProperty().bind(status.title());
        // Recomputed whenever elapsed changes; formatElapsedString returns empty text while
        // remaining is zero or less, so both time labels go blank together.
        nowPlayingElapsed.textProperty().bind(Bindings.createStringBinding(this::formatElapsedString,
                                                                           PlayerStatus.service().elapsedProperty()));
        nowPlayingRemaining.textProperty().bind(Bindings.concat(Bindings.createStringBinding(this::formatRemainingString,
                                                                           PlayerStatus.service().remainingProperty())));

        // When duration is 0 the bar shows 0 without calling getProgress. The binding depends on
        // duration and elapsed, so it updates both when a new track starts and as time passes.
        nowPlayingProgress.progressProperty().bind(Bindings.createDoubleBinding(() -> (PlayerStatus.service().durationProperty().get()
                                                                                       == 0) ? 0
                                                                                             : PlayerStatus.service().getProgress(),
                                                                                new Observable[]{
                                                                                        PlayerStatus.service().durationProperty(),
                                                                                        PlayerStatus.service().elapsedProperty()
                                                                                }));
        // setOnMouseClicked replaces the handler installed in initialisePopup with the same
        // show-or-hide toggle, so the popup is owned by the art node and placed at screen position
        // 0,0.
        nowPlayingArt.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (popup.isShowing()) {
                    popup.hide();
                } else {
                    popup.show(nowPlayingArt, 0, 0);
                }
            }
        });

        // Each view gets its own listener, so the panel art and the enlarged popup image both
        // follow every artwork URL change.
        status.relativeArtworkUrl().addListener(new RelativeArtworkUrlChangeListener(nowPlayingArt));
        status.relativeArtworkUrl().addListener(new RelativeArtworkUrlChangeListener(popupImage));

    }

    private void initialisePopup() {
        popup = new Popup();
        popupImage = new ImageView();
        popup.getContent().add(popupImage);
        popupImage.setFitHeight(POPUP_SIZE);
        popupImage.setFitWidth(POPUP_SIZE);
        // With auto-hide on, the popup closes by itself when the user clicks elsewhere, not only
        // through the toggle.
        popup.setAutoHide(true);

        nowPlayingArt.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (popup.isShowing()) {
                    popup.hide();
                } else {
                    popup.show(nowPlayingArt, 0, 0);
                }
            }
        });

        artMenu = new ContextMenu();
        MenuItem clipboard = new MenuItem("Copy");
        artMenu.getItems().add(clipboard);

        clipboard.setOnAction((event) -> {
            handleClipboardCopy();
        });

        // Handles every button, but handleClick acts only on the secondary one.
        popupImage.setOnMouseClicked((event) -> {
            handleClick(event);
        });
    }

    private void handleClick(MouseEvent event) {
        if (event.getButton() == MouseButton.SECONDARY) {
            // Opens the menu at the pointer's screen coordinates, anchored to the popup image.
            artMenu.show(popupImage, event.getScreenX(), event.getScreenY());
        }
    }

    /**
     * Copies whatever image the popup view holds at that moment, which is the same artwork the
     * panel shows.
     */
    private void handleClipboardCopy() {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        content.putImage(popupImage.getImage());
        clipboard.setContent(content);
    }

    //Don't display if no remaining or negative elapsed time
    private String formatElapsedString() {
        int remaining = PlayerStatus.service().remainingProperty().get();
        if (remaining <= 0) {
            return "";
        }

        // Elapsed is read only after remaining passes its check, and a negative elapsed value also
        // gives empty text.
        int elapsed = PlayerStatus.service().elapsedProperty().get();
        if (elapsed < 0) {
            return "";
        }

        return TimeUtils.formatTimeString(elapsed);
    }

    //Don't display if no remaining time
    private String formatRemainingString() {
        int remaining = PlayerStatus.service().remainingProperty().get();
        if (remaining <= 0) {
            return "";
        }

        // A minus sign marks a countdown; for example, a remaining value of 95 shows as "-"
        // followed by TimeUtils' formatting of 95.
        return "-" + TimeUtils.formatTimeString(remaining);
    }
}
