/*
 * Exposes an IwAbstractArtworkItem carried by an event.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

import uk.co.valrodor.muse.framework.media.IwAbstractArtworkItem;

public interface ItemSelectedEvent {
	
	public IwAbstractArtworkItem getItem();

}
