/*
 * Unchecked exception for source failures, so open and close can declare it without forcing
 * callers to catch it.
 */
package de.ti2010.mars.io;

public class SourceException extends RuntimeException {
	
	private static final long serialVersionUID = -7734557732024555593L;

	public SourceException() {
		super();
	}

	public SourceException(String message, Throwable cause) {
		super(message, cause);
	}

	public SourceException(String message) {
		super(message);
	}

	public SourceException(Throwable cause) {
		super(cause);
	}
}
