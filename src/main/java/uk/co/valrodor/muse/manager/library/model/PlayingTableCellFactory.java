/*
 * Creates now-playing cells that carry the nowPlayingCell style class and show a TablePlayingIcon
 * whenever the cell value is non-null, with no graphic otherwise.
 */
package uk.co.valrodor.muse.manager.library.model;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiTrack;
import uk.co.valrodor.muse.manager.view.TablePlayingIcon;

public class PlayingTableCellFactory
        implements Callback<TableColumn<SiTrack, String>, TableCell<SiTrack, String>> {

    public PlayingTableCellFactory() {
    }

    @Override
    public TableCell<SiTrack, String> call(final TableColumn<SiTrack, String> param) {

        TableCell cell = new TableCell<SiTrack, String>() {
            @Override
            protected void updateItem(String item, boolean empty) {
                super.updateItem(item, empty);
                // Only null versus non-null matters; the "playing" binding in
                // QueueTrackPropertyValueFactory yields "1" or null.
                if (item == null) {
                    setGraphic(null);
                    return;
                }

                // A new icon node is built on every update that has a value.
                setGraphic(new TablePlayingIcon());
            }
        };

        cell.getStyleClass().add("nowPlayingCell");

        return cell;
    }
}
