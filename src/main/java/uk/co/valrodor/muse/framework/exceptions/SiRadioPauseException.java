/*
 * Checked exception carrying just the message and cause Exception already stores; its four
 * constructors add no logic of their own.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiRadioPauseException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiRadioPauseException(Throwable cause)
	{
		super(cause);
	}
	public SiRadioPauseException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiRadioPauseException(String msg)
	{
		super(msg);
	}
	public SiRadioPauseException()
	{
		super();
	}
}
