/*
 * Builds a refresh request from either RefreshType values or a ContentSelection; each constructor
 * fills only one of the two, leaving the selection null or the type list empty.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public class RefreshContentEventImpl implements RefreshContentEvent {

    private final ContentSelection mContentSelection;

    /**
     * Initialised at declaration so every constructor starts from an empty list; only the varargs
     * constructor adds to it.
     */
    private final List<RefreshContentEvent.RefreshType> mTypes = new ArrayList<>();

    /**
     * A call with no arguments resolves to this constructor rather than the varargs one, giving a
     * null selection and no types.
     */
    public RefreshContentEventImpl() {
        mContentSelection = null;
    }

    /**
     * Duplicates are kept in call order; for example, passing PLAYLISTS twice yields a two-element
     * list.
     */
    public RefreshContentEventImpl(RefreshType... types) {
        mContentSelection = null;
        mTypes.addAll(Arrays.asList(types));
    }

    public RefreshContentEventImpl(ContentSelection contentSelection) {
        mContentSelection = contentSelection;
    }

    @Override
    public ContentSelection getContentSelection() {
        return mContentSelection;
    }

    @Override
    public List<RefreshContentEvent.RefreshType> getRefreshTypes() {
        // Returns a read-only view, so readers cannot change which types are refreshed.
        return Collections.unmodifiableList(mTypes);
    }
}
