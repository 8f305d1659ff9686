/*
 * Checked exception whose four constructors simply pass a message, a cause, both or neither to
 * Exception's matching constructor.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerAlbumComposerException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayerAlbumComposerException(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerAlbumComposerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerAlbumComposerException(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerAlbumComposerException()
	{
		super();
	}
}
