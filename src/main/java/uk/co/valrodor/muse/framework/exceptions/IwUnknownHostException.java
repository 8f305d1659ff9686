/*
 * Unchecked exception with four constructors delegating to RuntimeException. Callers may throw it
 * from any method without declaring it.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwUnknownHostException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwUnknownHostException() {
		super();
	}

	public IwUnknownHostException(String message) {
		super(message);
	}

	public IwUnknownHostException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwUnknownHostException(Throwable cause) {
		super(cause);
	}

}
