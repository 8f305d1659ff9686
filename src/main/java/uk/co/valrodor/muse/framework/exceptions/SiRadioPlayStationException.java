/*
 * Declares a checked exception whose four constructors forward message and cause unchanged to
 * Exception; it adds no fields beyond the serialization id.
 */
package uk.co.valrodor.muse.framework.exceptions;

/**
 * Checked exception, so callers must catch or declare it.
 */
public class SiRadioPlayStationException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	
	public SiRadioPlayStationException(Throwable cause)
	{
		super(cause);
	}
	public SiRadioPlayStationException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	public SiRadioPlayStationException(String msg)
	{
		super(msg);
	}
	public SiRadioPlayStationException()
	{
		super();
	}
}
