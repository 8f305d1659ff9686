/*
 * Checked exception separate from SiAddToPlayerArtistGenreException, sharing no inheritance. It
 * offers the four usual message and cause constructors.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerArtistGenre2Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayerArtistGenre2Exception(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerArtistGenre2Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerArtistGenre2Exception(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerArtistGenre2Exception()
	{
		super();
	}
}
