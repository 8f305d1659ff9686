/*
 * Checked exception forwarding message and cause to Exception through four constructors. Any
 * method that throws it must declare it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerAlbumArtistException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public SiAddToPlayerAlbumArtistException(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerAlbumArtistException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerAlbumArtistException(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerAlbumArtistException()
	{
		super();
	}
}
