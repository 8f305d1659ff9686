/*
 * Checked exception with the four standard constructors over Exception. Methods throwing it must
 * declare it in their signatures.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddAllToPlaylistException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddAllToPlaylistException(Throwable cause)
	{
		super(cause);
	}
	public SiAddAllToPlaylistException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddAllToPlaylistException(String msg)
	{
		super(msg);
	}
	public SiAddAllToPlaylistException()
	{
		super();
	}
}
