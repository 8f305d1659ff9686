package uk.co.valrodor.muse.framework.exceptions;

/**
 * Unchecked; thrown when the operating system platform is not supported.
 */
public class SiPlatformException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SiPlatformException() {
		super();
	}

	public SiPlatformException(String message) {
		super(message);
	}

	public SiPlatformException(String message, Throwable cause) {
		super(message, cause);
	}

	public SiPlatformException(Throwable cause) {
		super(cause);
	}
}
