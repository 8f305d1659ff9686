/*
 * Checked exception with cause, message-and-cause, message-only and empty constructors. It does
 * not extend SiAddToPlayerAlbumArtistException, so catch each separately.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerAlbumArtist2Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayerAlbumArtist2Exception(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerAlbumArtist2Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerAlbumArtist2Exception(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerAlbumArtist2Exception()
	{
		super();
	}
}
