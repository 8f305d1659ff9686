/*
 * Holds column indices and header strings for the library track table; the private constructor
 * prevents instances.
 */
package uk.co.valrodor.muse.manager.library.model;

public final class LibraryTableConstants 
{
	public static final int NOW_PLAYING_COLUMN_INDEX = 0;
	public static final int NAME_COLUMN_INDEX = 1;
	public static final int TRACK_TYPE_COLUMN_INDEX = 2;
	public static final int TIME_COLUMN_INDEX = 3;
	public static final int ARTIST_COLUMN_INDEX = 4;
	public static final int ALBUM_COLUMN_INDEX = 5;
	public static final int ALBUM_ARTIST_COLUMN_INDEX = 6;
	public static final int GENRE_COLUMN_INDEX = 7;
	public static final int YEAR_COLUMN_INDEX = 8;
	public static final int COMPOSER_COLUMN_INDEX = 9;
	public static final int BITRATE_COLUMN_INDEX = 10;

	/**
	 * EditableTrackCellFactory compares these seven strings with a column's header text, so a
	 * header must match exactly for its edits to be accepted.
	 */
	public static final String NAME_COLUMNN = "Name";
	public static final String ARTIST_COLUMNN = "Artist";
	public static final String ALBUM_COLUMNN = "Album";
	public static final String ALBUM_ARTIST_COLUMNN = "Album Artist";
	public static final String GENRE_COLUMNN = "Genre";
	public static final String YEAR_COLUMNN = "Year";
	public static final String COMPOSER_COLUMNN = "Composer";

	private LibraryTableConstants()
	{

	}
}
