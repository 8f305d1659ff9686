/*
 * Unchecked exception with four constructors forwarding to RuntimeException. Constructing or
 * throwing it does not by itself touch the thread's interrupt status.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwInterruptedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwInterruptedException() {
		super();
	}

	public IwInterruptedException(String message) {
		super(message);
	}

	public IwInterruptedException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwInterruptedException(Throwable cause) {
		super(cause);
	}

}
