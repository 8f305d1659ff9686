/*
 * Checked exception with four pass-through constructors; message and cause are kept by Exception,
 * and nothing else is stored.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiRadioPlayException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiRadioPlayException(Throwable cause)
	{
		super(cause);
	}
	public SiRadioPlayException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiRadioPlayException(String msg)
	{
		super(msg);
	}
	public SiRadioPlayException()
	{
		super();
	}
}
