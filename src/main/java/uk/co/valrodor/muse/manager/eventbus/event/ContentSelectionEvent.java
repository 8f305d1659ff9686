package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

/**
 * Should be used whenever an entity is selected that will affect content.
 */
public interface ContentSelectionEvent {

    /**
     * Never null for ContentSelectionEventImpl, which rejects null at construction.
     */
    public ContentSelection getContentSelection();

}
