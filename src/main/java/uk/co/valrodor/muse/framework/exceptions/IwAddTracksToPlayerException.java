/*
 * Checked exception; its four constructors pass a message, a cause, both or neither straight to
 * Exception. Throwers must declare it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwAddTracksToPlayerException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public IwAddTracksToPlayerException(Throwable cause)
	{
		super(cause);
	}
	public IwAddTracksToPlayerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwAddTracksToPlayerException(String msg)
	{
		super(msg);
	}
	public IwAddTracksToPlayerException()
	{
		super();
	}
}
