/*
 * Supplies tree cells for ContentTreeItem values: editable text cells that let each non-empty item
 * configure the cell itself.
 */
package uk.co.valrodor.muse.manager.controller;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.TextFieldTreeCell;
import javafx.util.Callback;

public class IwTreeCellFactory implements Callback<TreeView<ContentTreeItem>,TreeCell<ContentTreeItem>> {

    @Override
    public TreeCell<ContentTreeItem> call(TreeView<ContentTreeItem> param) {
        TextFieldTreeCell<ContentTreeItem> ret = new TextFieldTreeCell<ContentTreeItem>() {

            @Override
            public void updateItem(ContentTreeItem item, boolean empty) {
                // The default text handling runs first, so the item's own configuration can
                // override it.
                super.updateItem(item, empty);
                // Empty cells may carry a null item, so configureNode is only called on filled
                // cells.
                if (!empty) {
                    item.configureNode(this);
                }
            }
        };
        return ret;
    }

}
