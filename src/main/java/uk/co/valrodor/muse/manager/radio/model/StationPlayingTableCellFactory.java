/*
 * Creates cells for the now-playing column. Each cell shows a new TablePlayingIcon when its value
 * is non-null, such as the "1" from the playing binding, and no graphic otherwise.
 */
package uk.co.valrodor.muse.manager.radio.model;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import uk.co.valrodor.muse.framework.media.SiRadioStation;
import uk.co.valrodor.muse.manager.view.TablePlayingIcon;

public class StationPlayingTableCellFactory
    implements Callback<TableColumn<SiRadioStation, String>, TableCell<SiRadioStation, String>>
{

    @Override
    public TableCell<SiRadioStation, String> call(TableColumn<SiRadioStation, String> param)
    {

        TableCell<SiRadioStation, String> cell = new TableCell<SiRadioStation, String>()
        {

            @Override
            protected void updateItem(String item, boolean empty)
            {
                // The super call runs first so that the cell's item and empty state are updated.
                super.updateItem(item, empty);
                // Empty cells also arrive with a null item, so this single check clears the
                // graphic for them too.
                if (item == null)
                {
                    setGraphic(null);
                    return;
                }

                setGraphic(new TablePlayingIcon());
            }
        };
        // Style class added to each cell this factory makes.
        cell.getStyleClass().add("nowPlayingCell");

        return cell;
    }
}
