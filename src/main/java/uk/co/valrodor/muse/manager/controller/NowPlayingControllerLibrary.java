/*
 * Shows the library track now playing and the player's shuffle and repeat state, bound to
 * PlayerStatus.library(). initialize builds the artwork popup before binding the status, since the
 * status step adds an artwork listener to popupImage. The shuffle, repeat and seek controls each
 * send a request through MuseManagerProxy, and a shuffle click also posts a
 * QueueShuffleChangedEventImpl on the event bus. The time and progress controls are hidden while
 * the queue index is -1.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Popup;

import uk.co.valrodor.muse.framework.protocol.SiRepeatState;
import uk.co.valrodor.muse.framework.protocol.SiShuffleState;
import uk.co.valrodor.muse.io.Command;
import uk.co.valrodor.muse.io.request.MuseRequest;
import uk.co.valrodor.muse.manager.connection.MuseManagerProxy;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.QueueShuffleChangedEventImpl;
import uk.co.valrodor.muse.manager.propertywrapper.LibraryPlayerStatusWrapper;
import uk.co.valrodor.muse.manager.propertywrapper.TrackWrapper;
import uk.co.valrodor.muse.manager.request.PlayTrackRequestFactory;
import uk.co.valrodor.muse.manager.request.RepeatRequestFactory;
import uk.co.valrodor.muse.manager.request.ShuffleRequestFactory;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.utils.TimeUtils;

public class NowPlayingControllerLibrary implements Initializable {

	@FXML
	private ImageView nowPlayingArt;

	@FXML
	private Label nowPlayingTitle;

	@FXML
	private Label nowPlayingArtistAlbum;

	@FXML
	private Label nowPlayingElapsed;

	@FXML
	private ProgressBar nowPlayingProgress;
	
	@FXML
	private Slider nowPlayingSlider;
	
    @FXML
    private Label nowPlayingRemaining;
	
    @FXML
    private ToggleButton nowPlayingShuffle;

    @FXML
    private ToggleButton nowPlayingRepeat;
    
	/**
	 * Created in initialisePopup and read later by initializeLibraryStatusBinding and the click
	 * handlers.
	 */
	private Popup popup;
	private ImageView popupImage;
	private ContextMenu artMenu;
	
	/**
	 * Applied as both fit width and fit height of the popup image.
	 */
	private static final int POPUP_SIZE = 300;
	private static final int DURATION_SLIDER_TICK_UNIT = 10;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Must come first: initializeLibraryStatusBinding attaches an artwork listener to
		// popupImage, which is null until this call.
		initialisePopup();
		initializeLibraryStatusBinding();
	}
	
	private void initialisePopup() {
		popup = new Popup();
		popupImage = new ImageView();

		popup.getContent().add(popupImage);
		popupImage.setFitHeight(POPUP_SIZE);
		popupImage.setFitWidth(POPUP_SIZE);
		popup.setAutoHide(true);
        
		// Each click flips the popup between shown and hidden at screen position 0,0; auto-hide
		// also closes it when focus moves away.
		nowPlayingArt.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				if (popup.isShowing()) {
					popup.hide();
				}
				else {
					popup.show(nowPlayingArt, 0, 0);
				}
			}
		});
        
        artMenu = new ContextMenu();
        MenuItem clipboard = new MenuItem("Copy" ); 
        artMenu.getItems().add(clipboard);
        clipboard.setOnAction(event -> handleClipboardCopy());
        popupImage.setOnMouseClicked(event -> handleClick(event));
	}
	
    private void handleClipboardCopy() {
    	final Clipboard clipboard = Clipboard.getSystemClipboard();
    	final ClipboardContent content = new ClipboardContent();
    	// Copies whatever image the popup holds when the menu item is chosen.
    	content.putImage(popupImage.getImage());
    	clipboard.setContent(content);
    }
    
    private void handleClick( MouseEvent event ) {
    	// Only the secondary button opens the copy menu, at the click's screen position.
    	if(event.getButton() == MouseButton.SECONDARY) { 
            artMenu.show(popupImage, event.getScreenX(), event.getScreenY()); 
    	}
    }
	
	private void initializeLibraryStatusBinding() {	
		LibraryPlayerStatusWrapper status = PlayerStatus.library();
		TrackWrapper track = status.track();
		nowPlayingTitle.textProperty().bind(track.titleProperty());
		// Gives "artist - album", just the artist when the album is null or empty, and an empty
		// string when there is no artist, e.g. artist "A", album "" gives "A". Only artist and
		// album changes trigger a recompute.
		nowPlayingArtistAlbum.textProperty().bind(Bindings.createStringBinding(() -> track.getArtistName() != null && !track.getArtistName().isEmpty() ? track.getArtistName() + (track.getAlbumTitle() != null && !track.getAlbumTitle().isEmpty() ? " - " + track.getAlbumTitle() : "") : "", track.artistNameProperty(), track.albumTitleProperty()));
		// Prepends "-" so the remaining time reads as a countdown.
		nowPlayingRemaining.textProperty().bind(Bindings.concat("-", Bindings.createStringBinding(this::formatRemainingString, status.remaining())));
		nowPlayingElapsed.textProperty().bind(Bindings.createStringBinding(this::formatElapsedString, status.elapsed()));
		
		// Bidirectional, so a status update moves the button and a click also writes its new
		// selection back into the shared shuffle property.
		nowPlayingShuffle.selectedProperty().bindBidirectional(status.shuffle());
		nowPlayingShuffle.setOnMouseClicked(event -> {
			// Always asks for TOGGLE, not an explicit on or off, and posts the selection read when
			// this handler runs.
			MuseRequest req = ShuffleRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), SiShuffleState.TOGGLE);
			MuseManagerProxy.sendCommand(new Command(req, null));
			EventBusSingleton.getInstance().post(new QueueShuffleChangedEventImpl(nowPlayingShuffle.isSelected()));
		});
		
		// The button's selection is driven only from the status: selected for any repeat state
		// other than OFF.
		status.repeat().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				nowPlayingRepeat.setSelected(status.getRepeatState() != SiRepeatState.OFF);
			}
		});
		nowPlayingRepeat.setOnMouseClicked(event -> {
			// Asks for ALL when repeat is OFF and OFF otherwise, so the button switches between
			// just those two states.
			MuseRequest req = RepeatRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), status.getRepeatState() == SiRepeatState.OFF ? SiRepeatState.ALL : SiRepeatState.OFF);
			MuseManagerProxy.sendCommand(new Command(req, null));
		});
		
		track.artworkUrlProperty().addListener(new ArtworkUrlChangeListener(nowPlayingArt));
		// Two listeners on one property keep the small artwork and the popup copy updated
		// separately.
		track.artworkUrlProperty().addListener(new ArtworkUrlChangeListener(popupImage));
		
		initEmptyQueueBindings(status);
		
		initialiseSlider(status, track);	
	}
	
	private void initEmptyQueueBindings(LibraryPlayerStatusWrapper status) {
		// a queue index of -1 means the queue is empty
		BooleanBinding emptyQueueBinding = status.queueIndex().isNotEqualTo(-1);
		// The four time controls share one binding, so they all appear and disappear together.
		nowPlayingRemaining.visibleProperty().bind(emptyQueueBinding);
		nowPlayingElapsed.visibleProperty().bind(emptyQueueBinding);
		nowPlayingSlider.visibleProperty().bind(emptyQueueBinding);
		nowPlayingProgress.visibleProperty().bind(emptyQueueBinding);
	}
	
	private void initialiseSlider(LibraryPlayerStatusWrapper status, TrackWrapper track) {
		nowPlayingSlider.maxProperty().bind(track.durationProperty());
		nowPlayingSlider.setMajorTickUnit(DURATION_SLIDER_TICK_UNIT);
		nowPlayingSlider.minorTickCountProperty().bind(track.durationProperty());
		// Bidirectional, so a drag writes straight into the shared elapsed property; the player
		// learns of it only through sendTimeCommand.
		nowPlayingSlider.valueProperty().bindBidirectional(status.elapsed());
		// Value over max, e.g. 30 elapsed of 120 gives 0.25.
		nowPlayingProgress.progressProperty().bind(nowPlayingSlider.valueProperty().divide(nowPlayingSlider.maxProperty()));
		nowPlayingSlider.setOnMouseReleased(event -> sendTimeCommand());
		// Sends the time when a drag ends, that is when valueChanging turns false, alongside the
		// mouse-release handler.
		nowPlayingSlider.valueChangingProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					sendTimeCommand();
				}
			}
		});
		// Only LEFT and RIGHT releases send a time, so other keys leave the player untouched.
		nowPlayingSlider.setOnKeyReleased(event -> {
			if (event.getCode() == KeyCode.LEFT || event.getCode() == KeyCode.RIGHT) {
				sendTimeCommand();
			}
		});
	}
	
	private void sendTimeCommand() {
		// Null is passed for the track argument, along with the slider value truncated to an int,
		// e.g. 42.7 becomes 42.
		MuseRequest req = PlayTrackRequestFactory.createRequest(PlayerStatus.getInstance().getPlayerId(), null, (int)nowPlayingSlider.getValue());
		MuseManagerProxy.sendCommand(new Command(req, null));
	}
	
    private String formatElapsedString() {
    	return TimeUtils.formatTimeString(PlayerStatus.library().elapsed().get());
    }
    
    private String formatRemainingString() {
    	return TimeUtils.formatTimeString(PlayerStatus.library().remaining().get());
    }
}
