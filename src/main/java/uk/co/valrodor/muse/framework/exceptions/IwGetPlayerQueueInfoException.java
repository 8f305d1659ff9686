/*
 * Checked exception with the standard cause, message-and-cause, message and empty constructors,
 * all delegating directly to Exception.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetPlayerQueueInfoException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwGetPlayerQueueInfoException(Throwable cause)
	{
		super(cause);
	}
	public IwGetPlayerQueueInfoException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetPlayerQueueInfoException(String msg)
	{
		super(msg);
	}
	public IwGetPlayerQueueInfoException()
	{
		super();
	}
}
