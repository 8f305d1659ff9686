/*
 * Checked exception whose four constructors mirror those of Exception and pass their arguments
 * through without checks or changes.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiShuffleException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiShuffleException(Throwable cause)
	{
		super(cause);
	}
	public SiShuffleException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiShuffleException(String msg)
	{
		super(msg);
	}
	public SiShuffleException()
	{
		super();
	}
}
