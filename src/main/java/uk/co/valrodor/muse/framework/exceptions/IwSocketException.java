/*
 * Unchecked exception extending RuntimeException, with the four usual constructors for message and
 * cause combinations.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwSocketException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwSocketException() {
		super();
	}

	public IwSocketException(String message) {
		super(message);
	}

	public IwSocketException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwSocketException(Throwable cause) {
		super(cause);
	}
}
