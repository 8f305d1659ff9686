/*
 * Stores the editing flag given at construction in a final field; isEditing returns it unchanged.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class TextEditEventImpl implements TextEditEvent {

    private final boolean mEditing;

    public TextEditEventImpl(boolean editing) {
        mEditing = editing;
    }

    @Override
    public boolean isEditing() {
        return mEditing;
    }
}
