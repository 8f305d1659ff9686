/*
 * Checked exception independent of SiAddToPlayerException; neither subclasses the other. Its four
 * constructors forward directly to Exception.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddToPlayer2Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddToPlayer2Exception(Throwable cause)
	{
		super(cause);
	}
	public SiAddToPlayer2Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddToPlayer2Exception(String msg)
	{
		super(msg);
	}
	public SiAddToPlayer2Exception()
	{
		super();
	}
}
