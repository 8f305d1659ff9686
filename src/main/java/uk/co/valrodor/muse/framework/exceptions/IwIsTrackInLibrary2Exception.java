/*
 * Checked exception separate from IwIsTrackInLibraryException, with no inheritance between them.
 * Its four constructors forward to Exception.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwIsTrackInLibrary2Exception extends Exception
{
	private static final long serialVersionUID = 1L;
		
	public IwIsTrackInLibrary2Exception(Throwable cause)
	{
		super(cause);
	}
	public IwIsTrackInLibrary2Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwIsTrackInLibrary2Exception(String msg)
	{
		super(msg);
	}
	public IwIsTrackInLibrary2Exception()
	{
		super();
	}
}
