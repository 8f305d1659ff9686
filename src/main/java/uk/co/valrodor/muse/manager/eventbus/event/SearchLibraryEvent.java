package uk.co.valrodor.muse.manager.eventbus.event;

/**
 * Dispatched when library search should be performed.
 */
public interface SearchLibraryEvent {

    /**
     * Never null in SearchLibraryEventImpl; an empty string is accepted.
     */
    public String getSearchString();

}
