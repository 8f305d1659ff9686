/*
 * Checked exception whose four constructors hand their arguments straight to Exception. Any
 * thrower must declare or catch it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddAllToPlayerException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddAllToPlayerException(Throwable cause)
	{
		super(cause);
	}
	public SiAddAllToPlayerException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddAllToPlayerException(String msg)
	{
		super(msg);
	}
	public SiAddAllToPlayerException()
	{
		super();
	}
}
