/*
 * Exposes a playback task's id, media item, player ids, enabled flag, schedule and type as JavaFX
 * properties that can be edited and bound. toTask rebuilds a protocol task from those properties.
 * The constructors either copy values out of a startup or scheduled task or start from blank
 * defaults, and they keep the original task unchanged. The type property decides which task class
 * toTask builds and which request PlaybackTaskManagerImpl sends it in.
 */
package uk.co.valrodor.muse.manager.taskschedule;

import java.util.ArrayList;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;

import uk.co.valrodor.muse.framework.media.IwAbstractMediaItem;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwTaskSchedule;
import uk.co.valrodor.muse.framework.protocol.taskschedule.PlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;

public class PlaybackTaskWrapper {

	/**
	 * The task this wrapper was built from, or null for a blank wrapper; setting a property does
	 * not change it.
	 */
	private final PlaybackTask mWrappedTask;

	private final StringProperty idProperty;
	private final ObjectProperty<IwTaskSchedule> taskScheduleProperty;
	private final ObjectProperty<IwAbstractMediaItem> mediaItemProperty;
	private final ListProperty<String> playerIdsProperty;
	private final BooleanProperty enabledProperty;
	private final ObjectProperty<PlaybackTaskType> typeProperty;

	/**
	 * Builds a blank wrapper for a new task, with a null id, an empty schedule, no media item, no
	 * player ids, disabled, and typed STARTUP.
	 */
	public PlaybackTaskWrapper() {
		mWrappedTask = null;
		idProperty = new SimpleStringProperty();
		taskScheduleProperty = new SimpleObjectProperty<>(new IwTaskSchedule());
		mediaItemProperty = new SimpleObjectProperty<>();
		playerIdsProperty = new SimpleListProperty<>(FXCollections.observableList(new ArrayList<>()));
		enabledProperty = new SimpleBooleanProperty();
		typeProperty = new SimpleObjectProperty<>(PlaybackTaskType.STARTUP);
	}

	/**
	 * Startup tasks carry no schedule, so the schedule property starts as an empty IwTaskSchedule.
	 * toTask uses it only if the type is later switched to SCHEDULED.
	 */
	public PlaybackTaskWrapper(StartupPlaybackTask playbackTask) {
		mWrappedTask = playbackTask;
		idProperty = new SimpleStringProperty(playbackTask.getId());
		taskScheduleProperty = new SimpleObjectProperty<>(new IwTaskSchedule());
		mediaItemProperty = new SimpleObjectProperty<>(playbackTask.getMediaitem());
		// observableList is backed by a copy of the task's list, so player id edits do not reach the
		// wrapped task's list.
		playerIdsProperty = new SimpleListProperty<>(FXCollections.observableList(new ArrayList<>(playbackTask.getPlayerIds())));
		enabledProperty = new SimpleBooleanProperty(playbackTask.isEnabled());
		typeProperty = new SimpleObjectProperty<>(PlaybackTaskType.STARTUP);
	}

	/**
	 * Takes the schedule the task returns and copies the player ids, as the startup constructor
	 * does.
	 */
	public PlaybackTaskWrapper(ScheduledPlaybackTask playbackTask) {
		mWrappedTask = playbackTask;
		idProperty = new SimpleStringProperty(playbackTask.getId());
		taskScheduleProperty = new SimpleObjectProperty<>(playbackTask.getSchedule());
		mediaItemProperty = new SimpleObjectProperty<>(playbackTask.getMediaitem());
		playerIdsProperty = new SimpleListProperty<>(FXCollections.observableList(new ArrayList<>(playbackTask.getPlayerIds())));
		enabledProperty = new SimpleBooleanProperty(playbackTask.isEnabled());
		typeProperty = new SimpleObjectProperty<>(PlaybackTaskType.SCHEDULED);
	}

	public StringProperty getIdProperty() {
		return idProperty;
	}

	public ObjectProperty<IwAbstractMediaItem> getMediaItemProperty() {
		return mediaItemProperty;
	}

	public ListProperty<String> getPlayerIdsProperty() {
		return playerIdsProperty;
	}

	public BooleanProperty getEnabledProperty() {
		return enabledProperty;
	}

	public ObjectProperty<PlaybackTaskType> getTypeProperty() {
		return typeProperty;
	}

	public ObjectProperty<IwTaskSchedule> getTaskScheduleProperty() {
		return taskScheduleProperty;
	}

	/**
	 * Returns the task as it was when this wrapper was built; toTask gives the edited values.
	 */
	public PlaybackTask getWrappedTask() {
		return mWrappedTask;
	}

	/**
	 * Builds a new task of the current type from the current property values, so changing the type
	 * property changes the class produced. A null type throws NullPointerException at the switch,
	 * and the default branch is reached only by an enum constant not handled here.
	 */
	public PlaybackTask toTask() {
		final PlaybackTask task;
		switch (typeProperty.getValue()) {
			case STARTUP:
				task = new StartupPlaybackTask(
						idProperty.getValue(),
						playerIdsProperty.getValue(),
						mediaItemProperty.getValue(),
						enabledProperty.getValue()
				);
				break;
			case SCHEDULED:
				task = new ScheduledPlaybackTask(
						idProperty.getValue(),
						playerIdsProperty.getValue(),
						mediaItemProperty.getValue(),
						taskScheduleProperty.getValue(),
						enabledProperty.getValue()
				);
				break;
			default:
				throw new AssertionError(typeProperty.getValue().name());
		}
		return task;
	}

}
