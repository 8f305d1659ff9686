/*
 * Immutable holder for the artwork item given at construction, returned by reference with no null
 * check.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;

public class ItemSelectedEventImpl implements ItemSelectedEvent {
	
	private final IwAbstractArtworkItem mItem;

	public ItemSelectedEventImpl(IwAbstractArtworkItem item) {
		mItem = item;
	}

	@Override
	public IwAbstractArtworkItem getItem() {
		return mItem;
	}

}
