/*
 * Edits one playback task, either a startup task or a scheduled one, held in a single model
 * property. The task is mirrored into a type choice, a time field, weekday and repeat check boxes,
 * a stream choice and a playlist choice. An edit event from the event bus replaces the model, and
 * the model listener pushes its values into the controls; each control listener then writes user
 * changes back into the current model. Stream and playlist choices arrive through their own bus
 * events. Apply validates the model and marks faulty controls with an error style class; on
 * success it posts the task, returns to list mode and clears the model.
 */
package uk.co.valrodor.muse.manager.settings;

import java.net.URL;
import java.time.LocalTime;
import java.util.ResourceBundle;
import java.util.function.BiFunction;

import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.util.StringConverter;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.valrodor.muse.framework.media.SiPlaylist;
import uk.co.valrodor.muse.framework.protocol.IwAudioStream;
import uk.co.valrodor.muse.framework.protocol.taskschedule.IwTaskSchedule;
import uk.co.valrodor.muse.framework.protocol.taskschedule.ScheduledPlaybackTask;
import uk.co.valrodor.muse.framework.protocol.taskschedule.StartupPlaybackTask;
import uk.co.valrodor.muse.manager.control.TimeTextFormatter;
import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.AvailableStreamsEvent;
import uk.co.valrodor.muse.manager.eventbus.event.EditPlaybackTaskEvent;
import uk.co.valrodor.muse.manager.eventbus.event.PlaybackTaskUpdatedEvent;
import uk.co.valrodor.muse.manager.eventbus.event.ScheduleSettingsSetModeEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEvent;
import uk.co.valrodor.muse.manager.eventbus.event.SettingsButtonEventImpl;
import uk.co.valrodor.muse.manager.eventbus.event.UpdatePlaylistsEvent;
import uk.co.valrodor.muse.manager.eventbus.subscriber.AvailableStreamsEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.EditPlaybackTaskEventSubscriber;
import uk.co.valrodor.muse.manager.eventbus.subscriber.UpdatePlaylistsEventSubscriber;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskType;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskTypeStringConverter;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;
import uk.co.valrodor.muse.manager.taskschedule.TaskScheduleUtils;
import uk.co.valrodor.muse.manager.util.StyleUtils;
import uk.co.valrodor.muse.utils.IwAudioStreamUtils;
import uk.co.valrodor.muse.utils.SiPlaylistUtils;

public class ScheduleSettingsEditController implements Initializable, SettingsController, EditPlaybackTaskEventSubscriber, AvailableStreamsEventSubscriber, UpdatePlaylistsEventSubscriber {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScheduleSettingsEditController.class);

    private static final String STYLE_CLASS_ERROR = "error";
    private static final String COLON = ":";

    /**
     * The type choice box offers every PlaybackTaskType value.
     */
    private final ObservableList<PlaybackTaskType> mTypes = FXCollections.observableArrayList(PlaybackTaskType.values());
    private final ObservableList<IwAudioStream> mStreams = FXCollections.observableArrayList();
    private final ObservableList<SiPlaylist> mPlaylists = FXCollections.observableArrayList();

    /**
     * The task being edited. Every control listener dereferences it without a null check, so an
     * edit event must have set it before any control changes. applyAction sets it back to null
     * after a successful apply.
     */
    private Property<PlaybackTaskWrapper> model;

    @FXML
    private ChoiceBox<PlaybackTaskType> typeSelector;
    @FXML
    private Node timeSelector;
    @FXML
    private TextField scheduledTime;
    @FXML
    private GridPane scheduleGridPane;
    @FXML
    private CheckBox monday;
    @FXML
    private CheckBox tuesday;
    @FXML
    private CheckBox wednesday;
    @FXML
    private CheckBox thursday;
    @FXML
    private CheckBox friday;
    @FXML
    private CheckBox saturday;
    @FXML
    private CheckBox sunday;
    @FXML
    private CheckBox repeat;

    @FXML
    private ChoiceBox<IwAudioStream> streamSelector;
    @FXML
    private ChoiceBox<SiPlaylist> playlistSelector;

    @Override
    public void initialize(final URL location, final ResourceBundle resources) {
        // Registering first lets the stream, playlist and edit events reach this controller
        // through the bus handlers below.
        EventBusSingleton.getInstance().register(this);

        model = new SimpleObjectProperty<>();
        typeSelector.setItems(mTypes);
        typeSelector.setConverter(new PlaybackTaskTypeStringConverter());
        // Writes the chosen type into the current model. The time controls are visible only while
        // SCHEDULED is selected.
        typeSelector.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> model.getValue().getTypeProperty().setValue(newValue));
        timeSelector.visibleProperty().bind(typeSelector.getSelectionModel().selectedItemProperty().isEqualTo(PlaybackTaskType.SCHEDULED));
        scheduledTime.setTextFormatter(new TimeTextFormatter());
        // Splits text such as "07:30" at the colon into hour 7 and minute 30 and sets them on the
        // model's schedule object in place. The check boxes, by contrast, replace the schedule
        // with a copy. Integer.parseInt throws if either part is not a number, and indexing throws
        // if there is no colon.
        scheduledTime.textProperty().addListener((ChangeListener<String>) (observable, oldValue, newValue) -> {
            final int hour = Integer.parseInt(newValue.split(COLON)[0]);
            final int minute = Integer.parseInt(newValue.split(COLON)[1]);
            model.getValue().getTaskScheduleProperty().getValue().hourToRun(hour).minuteToRun(minute);
        });
        // Each weekday box gets its own listener built by createScheduleCheckBoxChangeListener.
        monday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnMonday));
        tuesday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnTuesday));
        wednesday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnWednesday));
        thursday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnThursday));
        friday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnFriday));
        saturday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnSaturday));
        sunday.selectedProperty().addListener(createScheduleCheckBoxChangeListener(model, scheduleGridPane, IwTaskSchedule::runOnSunday));
        // Stores a copy of the schedule whose repeat flag matches the box, so the previous
        // schedule object is not changed.
        repeat.selectedProperty().addListener((observable, oldValue, newValue) -> {
            final PlaybackTaskWrapper scheduledTaskWrapper = model.getValue();
            final IwTaskSchedule schedule = scheduledTaskWrapper.getTaskScheduleProperty().getValue();
            scheduledTaskWrapper.getTaskScheduleProperty().setValue(TaskScheduleUtils.copy(schedule).repeat(newValue));
        });

        streamSelector.setItems(mStreams);
        streamSelector.setConverter(createStreamStringConverter());
        // A cleared selection empties the player id list. A chosen stream becomes the list's only
        // entry and clears the stream error style.
        streamSelector.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue == null) {
                model.getValue().getPlayerIdsProperty().clear();
            } else {
                StyleUtils.removeClass(streamSelector, STYLE_CLASS_ERROR);
                model.getValue().getPlayerIdsProperty().setAll(newValue.getID());
            }
        });
        playlistSelector.setItems(mPlaylists);
        playlistSelector.setConverter(createPlaylistStringConverter());
        // A cleared selection also reaches the model here as null, which leaves the media item
        // unset so check flags it later.
        playlistSelector.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            StyleUtils.removeClass(playlistSelector, STYLE_CLASS_ERROR);
            model.getValue().getMediaItemProperty().setValue(newValue);
        });
        model.addListener(createModelChangeListener());
    }

    /**
     * Collects all failures into one flag instead of stopping at the first, so every faulty
     * control gets the error style in a single pass. For example, a scheduled task with no day and
     * no playlist marks both the day grid and the playlist selector, and the method returns false.
     */
    private boolean check() {
        final PlaybackTaskWrapper task = model.getValue();
        final PlaybackTaskType type = task.getTypeProperty().getValue();
        final MutableBoolean error = new MutableBoolean();
        switch (type) {
            case STARTUP:
                // startup tasks have no schedule to check
                break;
            case SCHEDULED:
                checkSchedule(task, error);
                break;
            default:
                throw new AssertionError(type.name());
        }
        // The stream and playlist checks run for both task types.
        if (task.getPlayerIdsProperty().getValue().isEmpty()) {
            StyleUtils.setClass(streamSelector, STYLE_CLASS_ERROR);
            LOGGER.warn("stream has not been set");
            error.setValue(true);
        }
        if (task.getMediaItemProperty().getValue() == null) {
            StyleUtils.setClass(playlistSelector, STYLE_CLASS_ERROR);
            LOGGER.warn("playlist has not been set");
            error.setValue(true);
        }
        return !error.booleanValue();
    }
    private void checkSchedule(final PlaybackTaskWrapper task, final MutableBoolean error) {
        final IwTaskSchedule schedule = task.getTaskScheduleProperty().getValue();
        // Only the weekday flags are checked; the time and repeat flag are not validated here.
        final boolean hasDay = schedule.isRunOnMonday() || schedule.isRunOnTuesday() || schedule.isRunOnWednesday() || schedule.isRunOnThursday() || schedule.isRunOnFriday() || schedule.isRunOnSaturday() || schedule.isRunOnSunday();
        if (!hasDay) {
            StyleUtils.setClass(scheduleGridPane, STYLE_CLASS_ERROR);
            LOGGER.warn("You must specify at least one day of week");
            error.setValue(true);
        }
    }

    @Override
    public void handleAvailableStreamsEvent(final AvailableStreamsEvent event) {
        // Replaces the stream choices with the list carried by the event.
        mStreams.setAll(event.getStreams());
    }

    @Override
    public void handleUpdatePlaylistsEvent(final UpdatePlaylistsEvent event) {
        // Replaces the playlist choices with the list carried by the event.
        mPlaylists.setAll(event.getPlaylists());
    }

    @Override
    public void handleEditPlaybackTaskEvent(final EditPlaybackTaskEvent event) {
        // No task in the event means a new task, so a default wrapper is edited.
        if (event.getTask() == null) {
            model.setValue(new PlaybackTaskWrapper());
        } else {
            PlaybackTaskWrapper taskWrapper;
            // For an existing task, a new wrapper is built from the result of toTask(), cast
            // according to the type. Edits therefore go to this new wrapper, not to the wrapper
            // carried by the event.
            switch (event.getTask().getTypeProperty().getValue()) {
                case STARTUP:
                    taskWrapper = new PlaybackTaskWrapper((StartupPlaybackTask)event.getTask().toTask());
                    break;
                case SCHEDULED:
                    taskWrapper = new PlaybackTaskWrapper((ScheduledPlaybackTask)event.getTask().toTask());
                    break;
                default:
                    throw new AssertionError(event.getTask().getTypeProperty().getValue().name());
            }
            model.setValue(taskWrapper);
        }
    }

    /**
     * Pushes a newly set model into every control. Setting a control fires its own listener, which
     * writes the same value back into the new model. A null model, as set after apply, leaves the
     * controls untouched.
     */
    private ChangeListener<PlaybackTaskWrapper> createModelChangeListener() {
        return (observable, oldValue, newValue) -> {
            if (newValue != null) {
                switch (newValue.getTypeProperty().getValue()) {
                    case STARTUP:
                        // Startup tasks have no schedule to show, so the time reads 00:00 and
                        // every day and repeat box is cleared.
                        typeSelector.getSelectionModel().select(PlaybackTaskType.STARTUP);
                        ((TimeTextFormatter) scheduledTime.getTextFormatter()).setValue(LocalTime.of(0, 0));
                        monday.setSelected(false);
                        tuesday.setSelected(false);
                        wednesday.setSelected(false);
                        thursday.setSelected(false);
                        friday.setSelected(false);
                        saturday.setSelected(false);
                        sunday.setSelected(false);
                        repeat.setSelected(false);
                        break;
                    case SCHEDULED:
                        typeSelector.getSelectionModel().select(PlaybackTaskType.SCHEDULED);
                        ((TimeTextFormatter) scheduledTime.getTextFormatter()).setValue(LocalTime.of(newValue.getTaskScheduleProperty().getValue().getHourToRun(),  newValue.getTaskScheduleProperty().getValue().getMinuteToRun()));
                        monday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnMonday());
                        tuesday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnTuesday());
                        wednesday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnWednesday());
                        thursday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnThursday());
                        friday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnFriday());
                        saturday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnSaturday());
                        sunday.setSelected(newValue.getTaskScheduleProperty().getValue().isRunOnSunday());
                        repeat.setSelected(newValue.getTaskScheduleProperty().getValue().isRepeating());
                        break;
                    default:
                        throw new AssertionError(newValue.getTypeProperty().getValue().name());
                }
                // A task with no player ids clears the stream selection. Otherwise only the first
                // id is shown, looked up among the streams received so far.
                if (newValue.getPlayerIdsProperty().isEmpty()) {
                    streamSelector.getSelectionModel().clearSelection();
                } else {
                    streamSelector.getSelectionModel().select(IwAudioStreamUtils.findById(mStreams, newValue.getPlayerIdsProperty().get(0)));
                }
                // The playlist is looked up by the media item's ID in the current playlist list,
                // not selected through the model's own object.
                if (newValue.getMediaItemProperty().getValue() == null) {
                    playlistSelector.getSelectionModel().clearSelection();
                } else {
                    playlistSelector.getSelectionModel().select(SiPlaylistUtils.findById(mPlaylists, newValue.getMediaItemProperty().getValue().getID()));
                }
            }
        };
    }

    /**
     * Builds the listener for one weekday box. The listener clears the day-grid error style and
     * applies builderSetter to a copy of the current schedule with the box's new state; for
     * example, IwTaskSchedule::runOnFriday with true. The returned schedule then replaces the
     * model's schedule. The model's value is read when the box changes, not when the listener is
     * built.
     */
    private static ChangeListener<Boolean> createScheduleCheckBoxChangeListener(final Property<PlaybackTaskWrapper> model, final Node container, final BiFunction<IwTaskSchedule, Boolean, IwTaskSchedule> builderSetter) {
        return (observable, oldValue, newValue) -> {
            StyleUtils.removeClass(container, STYLE_CLASS_ERROR);
            final PlaybackTaskWrapper taskWrapper = model.getValue();
            final IwTaskSchedule schedule = taskWrapper.getTaskScheduleProperty().getValue();
            final IwTaskSchedule newSchedule = builderSetter.apply(TaskScheduleUtils.copy(schedule), newValue);
            taskWrapper.getTaskScheduleProperty().setValue(newSchedule);
        };
    }

    /**
     * A display-only converter: it shows the stream name, or an empty string when nothing is
     * selected. fromString returns null because a choice box is not edited as text.
     */
    private static StringConverter<IwAudioStream> createStreamStringConverter() {
        return new StringConverter<IwAudioStream>() {
            @Override
            public String toString(final IwAudioStream object) {
                return object == null ? "" : object.getName();
            }
            @Override
            public IwAudioStream fromString(final String string) {
                return null;
            }
        };
    }
    /**
     * The same display-only converter for playlists.
     */
    private static StringConverter<SiPlaylist> createPlaylistStringConverter() {
        return new StringConverter<SiPlaylist>() {
            @Override
            public String toString(final SiPlaylist object) {
                return object == null ? "" : object.getName();
            }
            @Override
            public SiPlaylist fromString(final String string) {
                return null;
            }
        };
    }

    /**
     * Clears leftover error styles and configures the shared buttons. Back returns to the list,
     * Cancel is posted without an action, and Apply is labelled "Add" and runs applyAction.
     */
    @Override
    public void onSwitchTo() {
        resetErrorStatus();

        EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(SettingsButtonEvent.SettingsButton.BACK, true, true, null, event -> backAction()));
        EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(SettingsButtonEvent.SettingsButton.CANCEL, true, false, null, null));
        EventBusSingleton.getInstance().post(new SettingsButtonEventImpl(SettingsButtonEvent.SettingsButton.APPLY, true, true, "Add", event -> applyAction()));
    }
    private void resetErrorStatus() {
        StyleUtils.removeClass(scheduleGridPane, STYLE_CLASS_ERROR);
        StyleUtils.removeClass(streamSelector, STYLE_CLASS_ERROR);
        StyleUtils.removeClass(playlistSelector, STYLE_CLASS_ERROR);
    }

    private void backAction() {
        // Returns to list mode without validating or posting the task, and leaves the model as it
        // is.
        EventBusSingleton.getInstance().post((ScheduleSettingsSetModeEvent)() -> ScheduleSettingsMainController.Mode.LIST);
    }
    private void applyAction() {
        // Clearing old error styles first means only the failures from this check stay marked.
        resetErrorStatus();

        final boolean passed = check();
        if (passed) {
            // Posts the edited task, then switches to list mode. The model is cleared afterwards,
            // so no control edits it until the next edit event.
            EventBusSingleton.getInstance().post((PlaybackTaskUpdatedEvent)() -> model.getValue());
            EventBusSingleton.getInstance().post((ScheduleSettingsSetModeEvent)() -> ScheduleSettingsMainController.Mode.LIST);
            model.setValue(null);
        }
    }
}
