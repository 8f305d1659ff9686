/*
 * Checked exception with the four usual constructors: cause only, message plus cause, message
 * only, or none. Callers must declare or catch it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwAddAllToPlayer3Exception extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public IwAddAllToPlayer3Exception(Throwable cause)
	{
		super(cause);
	}
	public IwAddAllToPlayer3Exception(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public IwAddAllToPlayer3Exception(String msg)
	{
		super(msg);
	}
	public IwAddAllToPlayer3Exception()
	{
		super();
	}
}
