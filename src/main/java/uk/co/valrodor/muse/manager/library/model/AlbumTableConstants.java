/*
 * Holds fixed column indices and header strings for the album table; the private constructor
 * prevents instances.
 */
package uk.co.valrodor.muse.manager.library.model;

public final class AlbumTableConstants 
{
	public static final int TITLE_COLUMN_INDEX = 1;
	public static final int ARTIST_COLUMN_INDEX = 2;
	
	public static final String TITLE_COLUMNN = "Title";
	public static final String ARTIST_COLUMNN = "Artist";
	
	private AlbumTableConstants()
	{
	
	}
}
