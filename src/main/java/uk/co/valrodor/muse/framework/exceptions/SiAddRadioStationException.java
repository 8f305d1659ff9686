/*
 * Checked exception whose constructors pass a message, a cause, both or neither to Exception, with
 * serialVersionUID fixed at 1.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class SiAddRadioStationException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiAddRadioStationException(Throwable cause)
	{
		super(cause);
	}
	public SiAddRadioStationException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiAddRadioStationException(String msg)
	{
		super(msg);
	}
	public SiAddRadioStationException()
	{
		super();
	}
}
