/*
 * Checked exception; each constructor passes its message and cause straight to Exception, and the
 * class stores nothing else.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiRepeatException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiRepeatException(Throwable cause)
	{
		super(cause);
	}
	public SiRepeatException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiRepeatException(String msg)
	{
		super(msg);
	}
	public SiRepeatException()
	{
		super();
	}
}
