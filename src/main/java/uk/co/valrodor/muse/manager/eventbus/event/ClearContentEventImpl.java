/*
 * Immutable holder for a ContentSelection that may be absent.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.manager.controller.ContentSelection;

public class ClearContentEventImpl implements ClearContentEvent {

	private final ContentSelection mContentSelection;

	/**
	 * The no-argument form leaves the selection null, so readers of getContentSelection must
	 * handle null.
	 */
	public ClearContentEventImpl() {
		mContentSelection = null;
	}	
	
	/**
	 * Null is stored here without any check.
	 */
	public ClearContentEventImpl(ContentSelection contentSelection) {
		mContentSelection = contentSelection;
	}
	
	@Override
	public ContentSelection getContentSelection() {
		return mContentSelection;
	}
	
}
