/*
 * Checked exception forwarding an optional message and cause to Exception through four
 * constructors. It has no fields besides serialVersionUID.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddAllToPlaylistArtistGenreException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddAllToPlaylistArtistGenreException(Throwable cause)
	{
		super(cause);
	}
	public SiAddAllToPlaylistArtistGenreException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddAllToPlaylistArtistGenreException(String msg)
	{
		super(msg);
	}
	public SiAddAllToPlaylistArtistGenreException()
	{
		super();
	}
}
