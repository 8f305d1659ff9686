/*
 * Holds one shared set of JavaFX properties for TIDAL Connect playback: a combined title line, a
 * device label, elapsed, total and remaining counts, and an artwork URL. The event overload of set
 * fills these from a player status event. The same call starts or stops a one-second timeline
 * according to the playing flag of BasicPlayerStatusWrapper, and a listener on that flag does the
 * same whenever it changes. Remaining is bound to total minus elapsed, so only elapsed and total
 * are ever written.
 */
package uk.co.valrodor.muse.manager.propertywrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.util.Duration;

import uk.co.valrodor.muse.framework.protocol.IwTidalConnectArtworkStatus;
import uk.co.valrodor.muse.framework.protocol.IwTidalConnectPlayerStatusEvent;

public final class TidalConnectPlayerStatusWrapper {
	private TidalConnectPlayerStatusWrapper() {
	}

	/**
	 * The JVM initialises LazyHolder only on the first call here, so the single instance is built
	 * then and every caller gets the same object.
	 */
	public static TidalConnectPlayerStatusWrapper getInstance() {
		return LazyHolder.INSTANCE;
	}

	public IntegerProperty elapsedProperty() {
		return mElapsed;
	}

	/**
	 * The returned property is bound in the initializer, so calling set on it throws; read or bind
	 * to it only.
	 */
	public IntegerProperty remainingProperty() {
		return mRemaining;
	}

	public IntegerProperty durationProperty() {
		return mTotalTime;
	}

	public StringProperty title() {
		return mTitle;
	}

	public StringProperty artworkUrl() {
		return mArtworkUrl;
	}

	public StringProperty device() {
		return mDevice;
	}

	/**
	 * Divides as doubles, e.g. 30 of 120 gives 0.25; a total of 0 gives NaN or Infinity rather
	 * than an exception.
	 */
	public double getProgress() {
		return (double) mElapsed.get() / (double) mTotalTime.get();
	}

	/**
	 * A null event is ignored. Non-empty title, artist and album are joined with a spaced em dash,
	 * e.g. "Song — Band — Record". With only an artist present the result is just "Band", and with
	 * none it is the empty string.
	 */
	public void set(IwTidalConnectPlayerStatusEvent status) {
		if (status == null)
			return;

		String dash = " \u2014 ";
		String title = status.getTitle();
		String artist = status.getArtistName();
		String album = status.getAlbumName();

		List<String> toDisplay = new ArrayList<>();

		if (title != null && !title.isEmpty()) {
			toDisplay.add(title);
		}
		if (artist != null && !artist.isEmpty()) {
			toDisplay.add(artist);
		}
		if (album != null && !album.isEmpty()) {
			toDisplay.add(album);
		}
		Optional<String> toSet = toDisplay.stream().reduce((first, second) -> first + dash + second);

		mTitle.set(toSet.orElse(""));
		mDevice.set("TIDAL Connect");
		mElapsed.set(status.getProgress());
		mTotalTime.set(status.getLength());

		// Restarting from the start on every status while playing puts the next tick one second
		// after this fresh position, instead of at the old timeline's phase.
		boolean timerShouldRun = BasicPlayerStatusWrapper.getInstance().playingProperty().get();
		runTimer(timerShouldRun);
	}

	public void set(IwTidalConnectArtworkStatus status) {
		if (status == null)
			return;

		mArtworkUrl.set(status.getArtUrl());
	}

	public void clear() {
		mTitle.set("");
		mDevice.set("");
		mElapsed.set(0);
		mTotalTime.set(0);
		mArtworkUrl.set("");
	}

	private void runTimer(boolean start) {
		if (start) {
			// Stopping before playFromStart resets a running timeline, so repeated starts never
			// overlap.
			timer.stop();
			timer.playFromStart();
		} else {
			timer.stop();
		}
	}

	private static class LazyHolder {
		private static final TidalConnectPlayerStatusWrapper INSTANCE = new TidalConnectPlayerStatusWrapper();
	}

	private final StringProperty mTitle = new SimpleStringProperty();
	private final StringProperty mDevice = new SimpleStringProperty();
	private final IntegerProperty mElapsed = new SimpleIntegerProperty();
	private final ReadOnlyIntegerWrapper mTotalTime = new ReadOnlyIntegerWrapper();
	private final ReadOnlyIntegerWrapper mRemaining = new ReadOnlyIntegerWrapper();
	private final StringProperty mArtworkUrl = new SimpleStringProperty();

	// Ticks once a second, advancing the elapsed time until the track ends.
	private final Timeline timer = new Timeline(new KeyFrame(Duration.seconds(1), new EventHandler<ActionEvent>() {

		@Override
		public void handle(ActionEvent t) {
			// Once remaining reaches 0, elapsed is pinned to the total instead of being
			// incremented. For example, with a total of 200 and elapsed at 200, it stays at 200 on
			// each later tick.
			if (mRemaining.getValue().intValue() == 0) {
				mElapsed.set(durationProperty().getValue());
			} else {
				mElapsed.set(mElapsed.get() + 1);
			}
		}
	}, new KeyValue[0]));

	{
		// Initializers run in textual order, so this block runs after the fields above exist.
		// Remaining then always equals total minus elapsed, e.g. 240 − 60 = 180.
		mRemaining.bind(mTotalTime.subtract(mElapsed));

		// Every change of the shared playing flag starts the timer (true) or stops it (false).
		BasicPlayerStatusWrapper.getInstance().playingProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean old, Boolean newVal) {
				runTimer(newVal);
			}
		});
		// INDEFINITE makes the one-second keyframe repeat until runTimer stops it.
		timer.setCycleCount(Timeline.INDEFINITE);
	}
}
