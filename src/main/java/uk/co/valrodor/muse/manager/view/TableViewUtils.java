package uk.co.valrodor.muse.manager.view;

import java.util.List;
import java.util.Map;

import javafx.collections.ListChangeListener;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import uk.co.valrodor.muse.utils.KeyPressUtils;

/**
 * Switches off table behaviour the content views do not want.
 */
public final class TableViewUtils {

    private static final KeyCombination SELECT_ALL =
            new KeyCodeCombination(KeyCode.A, KeyPressUtils.getKeyCombinationModifier());

    private TableViewUtils() {
    }

    /**
     * Stops the user dragging column headers into a new order. Columns added later, nested
     * columns included, are covered too.
     */
    public static void disableTableColumnReorder(final TableView<?> table) {
        disableReorder(table.getColumns());
        table.getColumns().addListener((ListChangeListener<TableColumn<?, ?>>) change -> {
            while (change.next()) {
                if (change.wasAdded()) {
                    disableReorder(change.getAddedSubList());
                }
            }
        });
    }

    /**
     * Stops the table selecting all rows by itself on Shortcut+A. The key is handed to the scene's
     * accelerators instead, so select all goes through the Edit menu item, which is disabled while
     * multiple selection is not allowed.
     */
    public static void disableSelectAllHotkey(final TableView<?> table) {
        table.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (!SELECT_ALL.match(event)) {
                return;
            }
            // Consumed, so neither the table nor the scene acts on it a second time.
            event.consume();
            final Scene scene = table.getScene();
            if (scene == null) {
                return;
            }
            scene.getAccelerators().entrySet().stream()
                    .filter(accelerator -> accelerator.getKey().match(event))
                    .map(Map.Entry::getValue)
                    .findFirst()
                    .ifPresent(Runnable::run);
        });
    }

    private static void disableReorder(final List<? extends TableColumn<?, ?>> columns) {
        for (TableColumn<?, ?> column : columns) {
            column.setReorderable(false);
            disableReorder(column.getColumns());
        }
    }
}
