/*
 * Unchecked exception for resources that cannot be found or read; the SVG extractor throws it to
 * wrap parse failures, so callers need not declare it.
 */
package uk.co.valrodor.turn.framework.resources;

/**
 * Resource not found exception
 */
public class IwResourceNotFoundException extends RuntimeException {

    public static final long serialVersionUID = 1L;
    
    public IwResourceNotFoundException() {
    
    }
    
    public IwResourceNotFoundException(final String message) {
        super(message);
    }
    
    public IwResourceNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public IwResourceNotFoundException(final Throwable cause) {
        super(cause);
    }
}
