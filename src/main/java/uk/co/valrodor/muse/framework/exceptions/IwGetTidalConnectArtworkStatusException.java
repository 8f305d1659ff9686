/*
 * Checked exception with four constructors forwarding to Exception. Wrapping a lower-level error
 * as the cause keeps its stack trace in the chain.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetTidalConnectArtworkStatusException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwGetTidalConnectArtworkStatusException(Throwable cause)
	{
		super(cause);
	}
	public IwGetTidalConnectArtworkStatusException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetTidalConnectArtworkStatusException(String msg)
	{
		super(msg);
	}
	public IwGetTidalConnectArtworkStatusException()
	{
		super();
	}
}
