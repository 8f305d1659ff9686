/*
 * Unchecked exception extending RuntimeException, so it can be thrown without a throws clause. It
 * offers message, cause, both or neither.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwFileNotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwFileNotFoundException() {
		super();
	}

	public IwFileNotFoundException(String message) {
		super(message);
	}

	public IwFileNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwFileNotFoundException(Throwable cause) {
		super(cause);
	}
}
