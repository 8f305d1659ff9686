package uk.co.valrodor.muse.framework.exceptions;

/**
 * General unchecked exception, so a checked cause can be wrapped and rethrown freely.
 */
public class IwException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwException() {
		super();
	}

	public IwException(String message) {
		super(message);
	}

	public IwException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwException(Throwable cause) {
		super(cause);
	}
}
