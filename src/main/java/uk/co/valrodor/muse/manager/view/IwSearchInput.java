/*
 * Builds a search box as a StackPane with a "Search" prompt label beneath a row holding a search
 * icon, the text field and a clear button. Two listeners on the text field keep the prompt and the
 * clear button in step: the prompt shows only while the field is empty and unfocused, and the
 * clear button shows only while there is text. Callers read or bind the text through textProperty
 * and reset it with clear.
 */
package uk.co.valrodor.muse.manager.view;

import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

public class IwSearchInput extends StackPane {
    private static final String SEARCH_SVG_FILE_PATH = "mm_search.svg";

    private static final String CROSS_SVG_FILE_PATH = "mm_cross.svg";

    private static final double ICON_HEIGHT = 14.0;

    private static final double ICON_WIDTH = 14.0;

    private static final double CLEAR_BUTTON_HEIGHT = 14.0;

    private static final double CLEAR_BUTTON_WIDTH = 14.0;

    private static final double PADDING = 10.0;

    private final Button clearButton;

    private final IwTextField textField;

    /**
     * Sits under the hbox in the stack, so it shows through behind the field as placeholder text.
     */
    private final Label promptText = new Label("Search");

    public IwSearchInput() {
        this.getStyleClass().add("search-input");

        final HBox hbox = new HBox();
        hbox.setAlignment(Pos.CENTER);

        final IwSvgIcon searchIcon = new IwSvgIcon();
        searchIcon.setFilePath(SEARCH_SVG_FILE_PATH);
        searchIcon.setPrefSize(ICON_HEIGHT, ICON_WIDTH);
        searchIcon.setMinSize(ICON_HEIGHT, ICON_WIDTH);
        searchIcon.setMaxSize(ICON_HEIGHT, ICON_WIDTH);

        textField = new IwTextField();

        promptText.getStyleClass().add("text");

        textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
            
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
                                final Boolean newValue) {
                final boolean focused = newValue;
                // A focus change alone can't change the text, so this listener only toggles the
                // prompt. For example, losing focus with "" shows the prompt again, while losing
                // focus with "rock" keeps it hidden.
                final boolean empty = textField.getText() == null || textField.getText().isEmpty();

                if (focused || !empty) {
                    promptText.setVisible(false);
                } else {
                    promptText.setVisible(true);
                }
            }
        });

        textField.textProperty().addListener(new ChangeListener<String>() {
            
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldValue,
                                final String newValue) {
                final boolean empty = textField.getText() == null || textField.getText().isEmpty();
                // Text changes made while unfocused, such as a caller invoking clear(), must also
                // restore the prompt, so visibility is set here and not only in the focus
                // listener.
                promptText.setVisible(empty && !textField.isFocused());
                if (empty) {
                    hideClearButton();
                } else {
                    showClearButton();
                }

            }
        });

        clearButton = new Button();
        // Removing the default button style classes leaves only clear-icon, so the standard button
        // look no longer applies and the stylesheet decides it.
        clearButton.getStyleClass().clear();
        clearButton.getStyleClass().add("clear-icon");

        final IwSvgIcon clearIcon = new IwSvgIcon();
        clearIcon.setFilePath(CROSS_SVG_FILE_PATH);
        clearIcon.setPrefSize(ICON_HEIGHT, ICON_WIDTH);
        clearIcon.setMinSize(ICON_HEIGHT, ICON_WIDTH);
        clearIcon.setMaxSize(ICON_HEIGHT, ICON_WIDTH);
        clearButton.setGraphic(clearIcon);
        clearButton.setVisible(false);

        clearButton.setOnAction(new EventHandler<ActionEvent>() {
            
            @Override
            public void handle(final ActionEvent event) {
                // Clearing fires the text listener, which hides the button. Refocusing then keeps
                // the prompt hidden so the user can type straight away.
                clear();
                textField.requestFocus();
            }
        });

        clearButton.setPrefSize(CLEAR_BUTTON_HEIGHT, CLEAR_BUTTON_WIDTH);
        clearButton.setMinSize(CLEAR_BUTTON_HEIGHT, CLEAR_BUTTON_WIDTH);
        clearButton.setMaxSize(CLEAR_BUTTON_HEIGHT, CLEAR_BUTTON_WIDTH);

        hbox.setPadding(new Insets(PADDING));
        hbox.getChildren().addAll(searchIcon, textField, clearButton);

        this.getChildren().addAll(promptText, hbox);
    }

    /**
     * Returns the inner field's own property, so anything bound to it or listening on it sees the
     * same changes that drive the prompt and the clear button.
     */
    public StringProperty textProperty() {
        return textField.textProperty();
    }

    public void clear() {
        textField.clear();
    }

    private void hideClearButton() {
        clearButton.setVisible(false);
    }

    private void showClearButton() {
        clearButton.setVisible(true);
    }
}
