/*
 * Checked exception distinct from IwGetTracksByTypeException; neither extends the other, so each
 * must be caught or declared separately.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwGetTracksByTypeException2 extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public IwGetTracksByTypeException2(Throwable cause)
	{
		super(cause);
	}
	public IwGetTracksByTypeException2(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwGetTracksByTypeException2(String msg)
	{
		super(msg);
	}
	public IwGetTracksByTypeException2()
	{
		super();
	}
}
