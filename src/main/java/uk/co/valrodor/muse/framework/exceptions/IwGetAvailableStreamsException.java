/*
 * Checked exception whose four constructors hand a message, a cause, both or nothing to Exception.
 * Throwing methods must declare it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetAvailableStreamsException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwGetAvailableStreamsException(Throwable cause)
	{
		super(cause);
	}
	public IwGetAvailableStreamsException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetAvailableStreamsException(String msg)
	{
		super(msg);
	}
	public IwGetAvailableStreamsException()
	{
		super();
	}
}
