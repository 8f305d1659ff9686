/*
 * Checked exception that only forwards a message and/or cause to Exception, so each throw site
 * must be caught or declared.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiPrevException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiPrevException(Throwable cause)
	{
		super(cause);
	}
	public SiPrevException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiPrevException(String msg)
	{
		super(msg);
	}
	public SiPrevException()
	{
		super();
	}
}
