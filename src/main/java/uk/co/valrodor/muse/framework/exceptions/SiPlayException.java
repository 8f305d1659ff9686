/*
 * Checked exception whose constructors only forward an optional message and cause to Exception; it
 * holds no fields beyond serialVersionUID.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiPlayException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiPlayException(Throwable cause)
	{
		super(cause);
	}
	public SiPlayException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiPlayException(String msg)
	{
		super(msg);
	}
	public SiPlayException()
	{
		super();
	}
}
