/*
 * Shows the radio station now playing: station name, station artwork, an "artist - title" line and
 * an elapsed label that also reports buffering. Everything is bound to the shared status in
 * PlayerStatus, and no commands are sent.
 */
package uk.co.valrodor.muse.manager.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;

import uk.co.valrodor.muse.manager.propertywrapper.RadioStationWrapper;
import uk.co.valrodor.muse.manager.status.PlayerStatus;
import uk.co.valrodor.muse.utils.TimeUtils;

public class NowPlayingControllerRadio implements Initializable {

	@FXML
	private ImageView nowPlayingArt;

	@FXML
	private Label nowPlayingStationName;

	@FXML
	private Label nowPlayingElapsed;
	
	@FXML
	private Label nowPlayingTrack;
	
	public void initialize(URL url, ResourceBundle rb) {
		RadioStationWrapper station = PlayerStatus.radio().station();
		nowPlayingStationName.textProperty().bind(station.nameProperty());
		nowPlayingTrack.textProperty().bind(Bindings.createStringBinding(this::formatArtistTite, PlayerStatus.radio().track().artistNameProperty(), PlayerStatus.radio().track().titleProperty()));
		// Recomputed whenever elapsed time, buffering or the playing flag changes, since
		// formatElapsedString reads all three.
		nowPlayingElapsed.textProperty().bind(Bindings.createStringBinding(this::formatElapsedString, PlayerStatus.radio().elapsedProperty(), PlayerStatus.radio().bufferingProperty(), PlayerStatus.basic().playingProperty()));
		station.artworkUrlProperty().addListener(new ArtworkUrlChangeListener(nowPlayingArt));
	}
	
	private String formatElapsedString() {
		// Buffering takes priority and shows "Buffering…" even while stopped; otherwise the label
		// is blank when not playing and shows the formatted elapsed time when playing.
		if (PlayerStatus.radio().bufferingProperty().get())
			return "Buffering\u2026";
		else if (!PlayerStatus.basic().playingProperty().get())
			return "";
		return TimeUtils.formatTimeString(PlayerStatus.radio().elapsedProperty().doubleValue());
	}
	
	private String formatArtistTite() {
		// Null blanks the line when there is no title; otherwise it reads "artist - title".
		if (PlayerStatus.radio().track().getTitle() == null || PlayerStatus.radio().track().getTitle().isEmpty()) {
			return null;
		}
		else {
			return PlayerStatus.radio().track().getArtistName() + " - " + PlayerStatus.radio().track().getTitle();
		}
	}
}
