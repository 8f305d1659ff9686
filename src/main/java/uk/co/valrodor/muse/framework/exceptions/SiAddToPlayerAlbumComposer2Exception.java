/*
 * Checked exception with four constructors delegating to Exception. It is independent of
 * SiAddToPlayerAlbumComposerException, so each needs its own catch clause.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayerAlbumComposer2Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayerAlbumComposer2Exception(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayerAlbumComposer2Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayerAlbumComposer2Exception(String msg)
	{
		super(msg);
	}
	public SiAddToPlayerAlbumComposer2Exception()
	{
		super();
	}
}
