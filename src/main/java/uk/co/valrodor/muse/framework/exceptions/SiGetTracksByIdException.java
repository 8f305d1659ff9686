/*
 * Declares a checked exception that adds nothing to Exception: each of its four constructors
 * passes its message and cause straight up.
 */
package uk.co.valrodor.muse.framework.exceptions;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class SiGetTracksByIdException extends Exception
{
	/**
	 * Explicit serialization version id.
	 */
	private static final long serialVersionUID = 1L;
	
	
	public SiGetTracksByIdException(Throwable cause)
	{
		super(cause);
	}
	public SiGetTracksByIdException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiGetTracksByIdException(String msg)
	{
		super(msg);
	}
	public SiGetTracksByIdException()
	{
		super();
	}
}
