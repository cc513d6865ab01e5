/*
 * Unchecked exception that the pipe operators throw when reading or decoding an asset fails, with
 * constructors for a message, a cause or both.
 */
package de.ti2010.mars.assets.io.pipe.operators;

public class OperatorException extends RuntimeException {
	private static final long serialVersionUID = 1104462478940546505L;

	public OperatorException(){}
	
	public OperatorException(String text, Throwable cause) {
		super(text, cause);
	}
	
	public OperatorException(String text) {
		super(text);
	}
	
	public OperatorException(Throwable cause) {
		super(cause);
	}
}
