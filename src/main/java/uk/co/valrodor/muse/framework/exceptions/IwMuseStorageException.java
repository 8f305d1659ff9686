/*
 * Unchecked exception extending RuntimeException, offering empty, message, message-and-cause and
 * cause-only constructors. No throws clause is needed.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwMuseStorageException
	extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public IwMuseStorageException()
	{
		super();
	}
	public IwMuseStorageException(String message)
	{
		super(message);
	}
	public IwMuseStorageException(String message, Throwable cause)
	{
		super(message, cause);
	}
	public IwMuseStorageException(Throwable cause)
	{
		super(cause);
	}
}
