package uk.co.valrodor.muse.manager.util;

import javafx.scene.Node;

/**
 * Adds and removes CSS style classes on nodes that are reused, such as table cells.
 */
public final class StyleUtils {

    private StyleUtils() {
    }

    /**
     * Adds the style class unless the node already has it, so a reused cell never holds it twice.
     * A null node or class is ignored.
     */
    public static void setClass(final Node node, final String styleClass) {
        if (node == null || styleClass == null) {
            return;
        }
        if (!node.getStyleClass().contains(styleClass)) {
            node.getStyleClass().add(styleClass);
        }
    }

    /**
     * Removes every occurrence of the style class. A null node or class is ignored.
     */
    public static void removeClass(final Node node, final String styleClass) {
        if (node == null || styleClass == null) {
            return;
        }
        node.getStyleClass().removeAll(styleClass);
    }
}
