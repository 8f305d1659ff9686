/*
 * Checked exception whose four constructors simply forward their arguments to Exception. A wrapped
 * cause stays reachable through getCause.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetServiceArtworkStatusException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwGetServiceArtworkStatusException(Throwable cause)
	{
		super(cause);
	}
	public IwGetServiceArtworkStatusException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetServiceArtworkStatusException(String msg)
	{
		super(msg);
	}
	public IwGetServiceArtworkStatusException()
	{
		super();
	}
}
