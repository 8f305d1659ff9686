/*
 * Checked exception forwarding a message, a cause, both or neither to Exception. Methods that
 * throw it must list it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetTrackContentException extends Exception
{
	private static final long serialVersionUID = 1L;

	
	public IwGetTrackContentException(Throwable cause)
	{
		super(cause);
	}
	public IwGetTrackContentException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetTrackContentException(String msg)
	{
		super(msg);
	}
	public IwGetTrackContentException()
	{
		super();
	}
}
