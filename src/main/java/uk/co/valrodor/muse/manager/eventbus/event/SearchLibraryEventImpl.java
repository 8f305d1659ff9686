/*
 * Immutable holder for a library search string that must not be null.
 */
package uk.co.valrodor.muse.manager.eventbus.event;

public class SearchLibraryEventImpl implements SearchLibraryEvent {

    private final String mValue;

    public SearchLibraryEventImpl(String searchString) {
    	// An empty string passes this check; only null throws IllegalArgumentException.
    	if (searchString == null) {
    		throw new IllegalArgumentException("search string cannot be null!");
    	}
    	
        mValue = searchString;
    }

	@Override
	public String getSearchString() {
		return mValue;
	}
}
