/*
 * Checked exception with cause, message-and-cause, message and empty constructors. It is unrelated
 * by inheritance to SiAddAllToPlayerException.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddAllToPlayer2Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddAllToPlayer2Exception(Throwable cause)
	{
		super(cause);
	}
	public SiAddAllToPlayer2Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddAllToPlayer2Exception(String msg)
	{
		super(msg);
	}
	public SiAddAllToPlayer2Exception()
	{
		super();
	}
}
