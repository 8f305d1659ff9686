/*
 * Shows a message in a popup centred over a given node, then fades it out over three seconds and
 * hides it. All calls share one lazily created popup. A static group in a scene that is never
 * shown applies CSS to the message and lays it out first, so its size is known before it is
 * placed. Calls are serialised on the class lock.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.animation.FadeTransition;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.stage.Popup;
import javafx.util.Duration;

public final class Toast extends Popup {

    private static final Group GROUP = new Group();
    /**
     * This scene exists only so that nodes in GROUP can have CSS applied and be laid out for
     * measuring.
     */
    private static final Scene DUMMY = new Scene(GROUP);
    private static final int ANIMATION_DURATION = 3;
    private static final String TOAST_STYLE = "toast";

    private final Label text = new Label();

    private final StackPane stack = new StackPane(this.text);
    private final FadeTransition ft;

    /**
     * The instance is built on the first getInstance call, and class initialisation guards its
     * creation.
     */
    private static class LazyHolder {

        private static final Toast INSTANCE = new Toast();

    }

    private Toast() {

        this.text.getStyleClass().add("label");

        this.ft = new FadeTransition(Duration.seconds(ANIMATION_DURATION), this.stack);
        this.ft.setFromValue(1.0);
        this.ft.setToValue(0.0);
        // Hiding when the fade ends removes the popup until the next toast.
        this.ft.setOnFinished(new EventHandler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                Toast.getInstance().hide();
            }
        });

        this.stack.getStyleClass().add(TOAST_STYLE);
    }

    public static void makeBurntToast(String message, Node parent) {
        makeToast(message, parent, "burnt-toast");
    }

    public static void makePerfectToast(String message, Node parent) {
        makeToast(message, parent, "perfect-toast");
    }

    private static void makeToast(String message, Node parent, String style) {

        // Guards the shared static group and the single popup instance while they are in use.
        synchronized (Toast.class) {

            getInstance().text.setText(message);

            Point2D parentTL = parent.localToScreen(0, 0);
            // Example: a parent whose top-left is at screen (100, 200), with local bounds of 80 by
            // 40, gives a midpoint of (140, 220).
            Point2D parentMID = new Point2D(parentTL.getX() + (parent.getBoundsInLocal().getWidth() / 2), parentTL.getY() + (parent.getBoundsInLocal().getHeight() / 2));

            GROUP.getChildren().add(getInstance().stack);
            GROUP.applyCss();
            GROUP.layout();

            Bounds bounds = getInstance().stack.getBoundsInLocal();
            Point2D mid = new Point2D(bounds.getWidth() / 2, bounds.getHeight() / 2);

            getInstance().getContent().add(getInstance().stack);
            // Subtracting half the message size centres the message; a 60 by 20 message over (140,
            // 220) is shown at (110, 210).
            getInstance().show(parent, parentMID.getX() - mid.getX(), parentMID.getY() - mid.getY());

            GROUP.getChildren().clear();

            getInstance().ft.playFromStart();

            // The style classes are reset on each call, so the burnt or perfect style of an
            // earlier toast does not linger; the base toast class is put back with the new one.
            getInstance().stack.getStyleClass().clear();
            getInstance().stack.getStyleClass().addAll(TOAST_STYLE, style);
        }
    }

    private static Toast getInstance() {
        return LazyHolder.INSTANCE;
    }

}
