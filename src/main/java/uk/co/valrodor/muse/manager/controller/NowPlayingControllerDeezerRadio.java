/*
 * Shows the radio track now playing and keeps it in step with the shared radio status from
 * PlayerStatus. initialize first binds the title, artist/album, elapsed and remaining labels,
 * artwork and seek slider, then builds an artwork popup. Releasing the slider with the mouse or
 * the LEFT/RIGHT keys sends the slider position as a set-radio-time command through
 * MuseManagerProxy. Clicking the artwork toggles a larger copy of the image in a popup, and
 * right-clicking that copy offers a menu item that puts the image on the system clipboard.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Popup;

import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.propertywrapper.RadioTrackWrapper;
import uk.co.valrodor.muse.manager.request.DeezerSetRadioTimeRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.utils.TimeUtils;

public class NowPlayingControllerDeezerRadio implements Initializable {

	@FXML
	private ImageView nowPlayingArt;

	@FXML
	private Label nowPlayingTitle;

	@FXML
	private Label nowPlayingTrack;

	@FXML
	private Label nowPlayingElapsed;

	@FXML
	private ProgressBar nowPlayingProgress;
	
	@FXML
	private Slider nowPlayingSlider;
	
    @FXML
    private Label nowPlayingRemaining;
	
	/**
	 * Built in initialisePopup, so these stay null until initialize has run.
	 */
	private Popup popup;
	private ImageView popupImage;
	private ContextMenu artMenu;
	
	/**
	 * Used as both fit width and fit height, so the popup image is drawn into a square box of this
	 * size.
	 */
	private static final int POPUP_SIZE = 300;
	private static final int DURATION_SLIDER_TICK_UNIT = 10;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		initializeStatusBinding();
		initialisePopup();			
	}
	
	private void initializeStatusBinding() {			
		nowPlayingTitle.textProperty().bind(PlayerStatus.radio().track().titleProperty());
		// The title is a dependency as well as artist and album, because formatArtistAlbum blanks
		// the line whenever the title is empty.
		nowPlayingTrack.textProperty().bind(Bindings.createStringBinding(this::formatArtistAlbum, PlayerStatus.radio().track().titleProperty(), PlayerStatus.radio().track().artistNameProperty(),  PlayerStatus.radio().track().albumTitleProperty()));
		PlayerStatus.radio().track().artworkUrlProperty().addListener(new ArtworkUrlChangeListener(nowPlayingArt));
		// Prepends "-" to the formatted remaining time, so the label reads as a countdown.
		nowPlayingRemaining.textProperty().bind(Bindings.concat("-", Bindings.createStringBinding(this::formatRemainingString, PlayerStatus.radio().remainingProperty())));
		nowPlayingElapsed.textProperty().bind(Bindings.createStringBinding(this::formatElapsedString, PlayerStatus.radio().elapsedProperty()));
		
		initialiseSlider();
	}
	
	private void initialiseSlider() {
		RadioTrackWrapper track = PlayerStatus.radio().track();
		
		nowPlayingSlider.maxProperty().bind(track.durationProperty());
		nowPlayingSlider.setMajorTickUnit(DURATION_SLIDER_TICK_UNIT);
		// Minor tick count follows the track duration, the same property that sets the slider
		// maximum.
		nowPlayingSlider.minorTickCountProperty().bind(track.durationProperty());
		// Bidirectional, so status updates move the thumb and a drag writes the new value straight
		// into the shared elapsed property; the player only learns of it through sendTimeCommand.
		nowPlayingSlider.valueProperty().bindBidirectional(PlayerStatus.radio().elapsedProperty());
		// Progress is value over max, e.g. 30 elapsed of a 120 duration gives 0.25.
		nowPlayingProgress.progressProperty().bind(nowPlayingSlider.valueProperty().divide(nowPlayingSlider.maxProperty()));
		nowPlayingSlider.setOnMouseReleased(event -> sendTimeCommand());
		nowPlayingSlider.setOnKeyReleased(event -> {
			if (event.getCode() == KeyCode.LEFT || event.getCode() == KeyCode.RIGHT) {
				sendTimeCommand();
			}
		});
	}
	
	private void sendTimeCommand() {
		// The cast truncates the slider value, e.g. 42.7 is sent as 42.
		MuseRequest req = DeezerSetRadioTimeRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), (int)nowPlayingSlider.getValue());
		MuseManagerProxy.sendCommand(new Command(req, null));
	}
	
	private void initialisePopup() {
		popup = new Popup();
		popupImage = new ImageView();

		popup.getContent().add(popupImage);
		popupImage.setFitHeight(POPUP_SIZE);
		popupImage.setFitWidth(POPUP_SIZE);
		popup.setAutoHide(true);
		
		// Each click on the small artwork flips the popup between shown and hidden; with auto-hide
		// set, it also closes when focus moves elsewhere.
		nowPlayingArt.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (popup.isShowing()) {
					popup.hide();
				}
				else {
					// Screen position 0,0, owned by nowPlayingArt's window.
					popup.show(nowPlayingArt, 0, 0);
				}
			}
		});
		
        artMenu = new ContextMenu();
        MenuItem clipboard = new MenuItem("Copy" ); 
        artMenu.getItems().add(clipboard);
        clipboard.setOnAction(event -> handleClipboardCopy());
        popupImage.setOnMouseClicked(event -> handleClick(event));
        // A second listener on the same artwork URL keeps the popup image in step, separate from
        // the one on nowPlayingArt.
        PlayerStatus.radio().track().artworkUrlProperty().addListener(new ArtworkUrlChangeListener(popupImage));
	}
	
    private String formatElapsedString() {
    	return TimeUtils.formatTimeString(PlayerStatus.radio().elapsedProperty().get());
    }
    
    private String formatRemainingString() {
    	return TimeUtils.formatTimeString(PlayerStatus.radio().remainingProperty().get());
    }
    
    private void handleClipboardCopy() {
    	final Clipboard clipboard = Clipboard.getSystemClipboard();
    	final ClipboardContent content = new ClipboardContent();
    	// Copies whatever image the popup holds at the moment the menu item is chosen.
    	content.putImage(popupImage.getImage());
    	clipboard.setContent(content);
    }
    
    private void handleClick( MouseEvent event ) {
    	// Only the secondary button opens the menu, placed at the click's screen position.
    	if(event.getButton() == MouseButton.SECONDARY) { 
            artMenu.show(popupImage, event.getScreenX(), event.getScreenY()); 
    	}
    }
    
	private String formatArtistAlbum() {
		// Null blanks the label when there is no title. Without an album only the artist shows;
		// with artist "A" and album "B" the result is "A - B".
		if (PlayerStatus.radio().track().getTitle() == null || PlayerStatus.radio().track().getTitle().isEmpty()) {
			return null;
		}
		else if (PlayerStatus.radio().track().getAlbumTitle() == null || PlayerStatus.radio().track().getAlbumTitle().isEmpty()) {
			return PlayerStatus.radio().track().getArtistName();
		}
		else {
			return PlayerStatus.radio().track().getArtistName() + " - " + PlayerStatus.radio().track().getAlbumTitle();
		}
	}
}
