/*
 * Carries no data; an instance is told apart only by its type.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class ExportSelectedEventImpl implements ExportSelectedEvent {
	
	public ExportSelectedEventImpl() {
	}

}
