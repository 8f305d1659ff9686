/*
 * Checked exception with four constructors passing message and cause to Exception. Throwing
 * methods must declare it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwIsTrackInLibraryException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwIsTrackInLibraryException(Throwable cause)
	{
		super(cause);
	}
	public IwIsTrackInLibraryException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwIsTrackInLibraryException(String msg)
	{
		super(msg);
	}
	public IwIsTrackInLibraryException()
	{
		super();
	}
}
