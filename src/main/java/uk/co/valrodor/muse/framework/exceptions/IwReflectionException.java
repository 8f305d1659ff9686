/*
 * Unchecked exception whose four constructors forward to RuntimeException. It can wrap a checked
 * error as its cause without declaration.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwReflectionException
	extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	
	public IwReflectionException(Throwable cause)
	{
		super(cause);
	}
	public IwReflectionException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwReflectionException(String msg)
	{
		super(msg);
	}
	public IwReflectionException()
	{
		super();
	}
	
}
