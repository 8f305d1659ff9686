/*
 * Exposes the ContentSelection associated with an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public interface ClearContentEvent {
	public ContentSelection getContentSelection();
}
