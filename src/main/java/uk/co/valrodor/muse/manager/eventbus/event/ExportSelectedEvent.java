package uk.co.valrodor.muse.manager.eventbus.event;

/**
 * Dispatched to export the selected items.
 */
public interface ExportSelectedEvent {

}
