/*
 * Checked exception adding nothing to Exception; its constructors pass message and cause straight
 * through, so callers must handle it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiPauseException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiPauseException(Throwable cause)
	{
		super(cause);
	}
	public SiPauseException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiPauseException(String msg)
	{
		super(msg);
	}
	public SiPauseException()
	{
		super();
	}
}
