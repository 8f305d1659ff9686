/*
 * Immutable holder for a ContentSelection that is required to be non-null.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public class ContentSelectionEventImpl implements ContentSelectionEvent {
	
	private final ContentSelection mContentSelection;

	public ContentSelectionEventImpl(ContentSelection contentSelection) {
		// Rejecting null here means getContentSelection never returns null; passing null throws
		// IllegalArgumentException before the field is assigned.
		if (contentSelection == null) {
			throw new IllegalArgumentException("contentSelection cannot be null!");
		}
		
		mContentSelection = contentSelection;
	}

	@Override
	public ContentSelection getContentSelection() {
		return mContentSelection;
	}
	
}
