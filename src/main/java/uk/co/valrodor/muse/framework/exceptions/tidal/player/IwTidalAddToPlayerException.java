/*
 * Declares a checked exception holding only what Exception holds; its four constructors pass a
 * message, a cause, both or neither straight through.
 */
package uk.co.valrodor.muse.framework.exceptions.tidal.player;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class IwTidalAddToPlayerException extends Exception
{
	/**
	 * Serialization version id set explicitly.
	 */
	private static final long serialVersionUID = 1L;
	
	
	public IwTidalAddToPlayerException(Throwable cause)
	{
		super(cause);
	}
	public IwTidalAddToPlayerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwTidalAddToPlayerException(String msg)
	{
		super(msg);
	}
	public IwTidalAddToPlayerException()
	{
		super();
	}
}
