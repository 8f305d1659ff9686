/*
 * Checked exception whose cause, message-and-cause, message and empty constructors each delegate
 * directly to Exception.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayerException(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerException(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerException()
	{
		super();
	}
}
