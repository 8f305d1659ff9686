/*
 * Checked exception with no state of its own; each of its four constructors hands message and
 * cause unchanged to Exception.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiNextException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiNextException(Throwable cause)
	{
		super(cause);
	}
	public SiNextException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiNextException(String msg)
	{
		super(msg);
	}
	public SiNextException()
	{
		super();
	}
}
