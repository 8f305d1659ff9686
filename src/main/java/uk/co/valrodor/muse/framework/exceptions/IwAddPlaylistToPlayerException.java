/*
 * Checked exception carrying an optional message and cause through four constructors. Any method
 * that throws it must declare it in its throws clause.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwAddPlaylistToPlayerException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public IwAddPlaylistToPlayerException(Throwable cause)
	{
		super(cause);
	}
	public IwAddPlaylistToPlayerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwAddPlaylistToPlayerException(String msg)
	{
		super(msg);
	}
	public IwAddPlaylistToPlayerException()
	{
		super();
	}
}
