/*
 * Checked exception that adds no state: its constructors forward whatever message and cause they
 * receive to the Exception superclass.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiRadioStopException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiRadioStopException(Throwable cause)
	{
		super(cause);
	}
	public SiRadioStopException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiRadioStopException(String msg)
	{
		super(msg);
	}
	public SiRadioStopException()
	{
		super();
	}
}
