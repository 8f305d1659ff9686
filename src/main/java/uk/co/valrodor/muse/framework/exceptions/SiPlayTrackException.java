/*
 * Checked exception with no fields of its own: every constructor forwards its message, cause or
 * both to Exception unchanged.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiPlayTrackException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiPlayTrackException(Throwable cause)
	{
		super(cause);
	}
	public SiPlayTrackException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiPlayTrackException(String msg)
	{
		super(msg);
	}
	public SiPlayTrackException()
	{
		super();
	}
}
