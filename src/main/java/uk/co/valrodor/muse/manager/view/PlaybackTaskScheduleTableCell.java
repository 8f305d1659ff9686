/*
 * Renders a playback task in a table column. Scheduled tasks show their run time on one line and
 * the days they run below it, and startup tasks show the text "Continuous". The cell keeps its own
 * Text nodes and one TextFlow and rebuilds the flow's children on every updateItem, because table
 * cells are reused for different rows.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.scene.control.TableCell;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;

import uk.co.valrodor.muse.framework.protocol.taskschedule.IwTaskSchedule;
import uk.co.valrodor.muse.manager.taskschedule.PlaybackTaskWrapper;
import uk.co.valrodor.muse.manager.util.StyleUtils;

public class PlaybackTaskScheduleTableCell extends TableCell<PlaybackTaskWrapper, PlaybackTaskWrapper> {

    private final TextFlow textFlow = new TextFlow();
    private final Text mon = new Text("Mo");
    private final Text tue = new Text("Tu");
    private final Text wed = new Text("We");
    private final Text thu = new Text("Th");
    private final Text fri = new Text("Fr");
    private final Text sat = new Text("Sa");
    private final Text sun = new Text("Su");
    private final Text time = new Text();

    @Override
    protected void updateItem(final PlaybackTaskWrapper item,
                              final boolean empty) {
        // Everything is reset before the item is inspected, so a reused cell never keeps the time
        // or days of a row it showed before.
        super.updateItem(item, empty);
        setText(null);
        time.setText(null);
        textFlow.getChildren().clear();
        textFlow.setTextAlignment(TextAlignment.CENTER);

        // Only a null item clears the cell; the empty flag is not checked separately.
        if (item == null) {
            this.setText(null);
            this.setGraphic(null);
            return;
        }

        handleItem(item);
    }

    private void handleItem(final PlaybackTaskWrapper item) {
        switch (item.getTypeProperty().getValue()) {
            case SCHEDULED:
                final IwTaskSchedule schedule = item.getTaskScheduleProperty().getValue();

                // %n ends the time with a line separator so the days wrap below it. For example,
                // hour 7 and minute 5 give "07:05" followed by a newline.
                final String timeText = String.format("%02d:%02d%n", schedule.getHourToRun(), schedule.getMinuteToRun());
                time.setText(timeText);
                textFlow.getChildren().add(time);

                addDays(schedule);
                textFlow.getChildren().forEach(c -> {
                    StyleUtils.setClass(c, "text");
                });
                StyleUtils.setClass(textFlow, "text-flow");
                this.setGraphic(textFlow);
                break;
            case STARTUP:
                this.setText("Continuous");
                this.setGraphic(null);
                break;
            default:
                // Any type other than the two handled here fails loudly with the type's name.
                throw new AssertionError(item.getTypeProperty().getValue().name());
        }
    }

    /**
     * Days are added in Monday-to-Sunday order. For example, a task running Monday and Wednesday
     * gives the children time, Mo, ", ", We.
     */
    private void addDays(final IwTaskSchedule schedule) {
        if (schedule.isRunOnMonday()) {
            addDay(mon);
        }

        if (schedule.isRunOnTuesday()) {
            addDay(tue);
        }

        if (schedule.isRunOnWednesday()) {
            addDay(wed);
        }

        if (schedule.isRunOnThursday()) {
            addDay(thu);
        }

        if (schedule.isRunOnFriday()) {
            addDay(fri);
        }

        if (schedule.isRunOnSaturday()) {
            addDay(sat);
        }

        if (schedule.isRunOnSunday()) {
            addDay(sun);
        }
    }

    // the time text is always the first child, so a delimiter is needed only from the second day on
    private void addDay(final Text text) {
        if (textFlow.getChildren().size() > 1) {
            textFlow.getChildren().add(newDelimiter());
        }
        textFlow.getChildren().add(text);
    }

    /**
     * A fresh Text is needed on each call because a JavaFX node can have only one parent and may
     * appear only once in a children list.
     */
    private Text newDelimiter() {
        return new Text(", ");
    }
}
