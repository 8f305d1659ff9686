/*
 * Unchecked exception over RuntimeException. It can carry a wrapped cause such as a SQLException
 * up the stack without throws clauses.
 */
package uk.co.valrodor.muse.framework.exceptions;

public class IwSQLException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IwSQLException() {
		super();
	}

	public IwSQLException(String message) {
		super(message);
	}

	public IwSQLException(String message, Throwable cause) {
		super(message, cause);
	}

	public IwSQLException(Throwable cause) {
		super(cause);
	}
}
