package uk.co.valrodor.muse.manager.view;

import javafx.scene.control.TextField;

import uk.co.valrodor.muse.manager.eventbus.EventBusSingleton;
import uk.co.valrodor.muse.manager.eventbus.event.TextEditEventImpl;

/**
 * Text field that tells the application while it is being edited: it posts a TextEditEvent when
 * it gains focus and another when it loses focus or leaves the scene, so the space bar types a
 * space here instead of toggling playback.
 */
public class IwTextField extends TextField {

    private boolean mEditing;

    public IwTextField() {
        this("");
    }

    public IwTextField(final String text) {
        super(text);
        focusedProperty().addListener((observable, oldValue, newValue) -> updateEditing());
        sceneProperty().addListener((observable, oldValue, newValue) -> updateEditing());
    }

    /**
     * Posts only on a change, so a field that never had focus posts nothing.
     */
    private void updateEditing() {
        final boolean editing = isFocused() && getScene() != null;
        if (editing != mEditing) {
            mEditing = editing;
            EventBusSingleton.getInstance().post(new TextEditEventImpl(editing));
        }
    }
}
