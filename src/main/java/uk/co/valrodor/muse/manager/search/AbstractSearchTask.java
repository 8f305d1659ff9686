/*
 * Base for search work that runs as a JavaFX Task with no result, holding the search string that
 * subclasses read.
 */
package uk.co.valrodor.muse.manager.search;

import javafx.concurrent.Task;

public abstract class AbstractSearchTask extends Task<Void>
{

    private final String mSearchString;

    public AbstractSearchTask(String searchString) {
    	// Rejecting null here means getSearchString never returns null.
    	if (searchString == null) {
    		throw new IllegalArgumentException("search string cannot be null");
    	}
        mSearchString = searchString;
    }

    protected String getSearchString() {
        return mSearchString;
    }

}
