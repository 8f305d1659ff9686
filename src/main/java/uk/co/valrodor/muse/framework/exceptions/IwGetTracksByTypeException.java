/*
 * Checked exception with cause, message-and-cause, message-only and empty constructors, each a
 * direct call to the matching Exception constructor.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetTracksByTypeException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwGetTracksByTypeException(Throwable cause)
	{
		super(cause);
	}
	public IwGetTracksByTypeException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetTracksByTypeException(String msg)
	{
		super(msg);
	}
	public IwGetTracksByTypeException()
	{
		super();
	}
}
