/*
 * A plain checked exception: four constructors, each calling the Exception constructor with the
 * same parameters, and no further state.
 */
package uk.co.valrodor.muse.framework.exceptions.deezer;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class IwDeezerAddToPlayerException extends Exception
{
	/**
	 * Explicit version id for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	
	public IwDeezerAddToPlayerException(Throwable cause)
	{
		super(cause);
	}
	public IwDeezerAddToPlayerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwDeezerAddToPlayerException(String msg)
	{
		super(msg);
	}
	public IwDeezerAddToPlayerException()
	{
		super();
	}
}
