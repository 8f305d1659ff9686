/*
 * A checked exception with no state of its own; its four constructors take a message, a cause,
 * both or neither, and each defers to Exception.
 */
package uk.co.valrodor.muse.framework.exceptions;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class SiInsertTracksException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiInsertTracksException(Throwable cause)
	{
		super(cause);
	}
	public SiInsertTracksException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiInsertTracksException(String msg)
	{
		super(msg);
	}
	public SiInsertTracksException()
	{
		super();
	}
}
