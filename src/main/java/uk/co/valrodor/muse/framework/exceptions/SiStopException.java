/*
 * Checked exception holding nothing beyond Exception's message and cause, which its four
 * constructors forward unchanged to the superclass.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiStopException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiStopException(Throwable cause)
	{
		super(cause);
	}
	public SiStopException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiStopException(String msg)
	{
		super(msg);
	}
	public SiStopException()
	{
		super();
	}
}
