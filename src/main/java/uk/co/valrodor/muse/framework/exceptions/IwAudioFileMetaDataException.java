/*
 * Checked exception with four constructors. The empty one calls Exception's no-argument
 * constructor implicitly, so message and cause stay null.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwAudioFileMetaDataException extends Exception
{
	private static final long serialVersionUID = 1L;

	public IwAudioFileMetaDataException()
	{
	}

	public IwAudioFileMetaDataException(String message)
	{
		super(message);
	}

	public IwAudioFileMetaDataException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public IwAudioFileMetaDataException(Throwable cause)
	{
		super(cause);
	}
}
