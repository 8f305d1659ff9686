package uk.co.valrodor.muse.manager.deezer;

/**
 * Supplies the query that a double-click on a search result resends.
 */
public interface SearchSubject {
	/**
	 * @return the query to send to the music server
	 */
	public abstract String getSearchQuery();
}
