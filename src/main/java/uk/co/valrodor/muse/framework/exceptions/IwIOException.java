/*
 * Unchecked wrapper extending RuntimeException. It lets a cause travel up the stack without being
 * declared in throws clauses.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwIOException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwIOException() {
		super();
	}

	public IwIOException(String message) {
		super(message);
	}

	public IwIOException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwIOException(Throwable cause) {
		super(cause);
	}
}
