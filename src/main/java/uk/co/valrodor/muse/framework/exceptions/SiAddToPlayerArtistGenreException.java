/*
 * Checked exception with four constructors forwarding to Exception. Methods that throw it must
 * list it in their throws clause.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerArtistGenreException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayerArtistGenreException(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerArtistGenreException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerArtistGenreException(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerArtistGenreException()
	{
		super();
	}
}
