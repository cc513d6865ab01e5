/*
 * Unchecked RuntimeException subtype whose four constructors pass a message, a cause, both or
 * neither straight to the superclass, declaring no state beyond its serial version id.
 */
package de.ti2010.mars.assets.io.pipe.operators;

public class OperatorMappingException extends RuntimeException {
	private static final long serialVersionUID = 4069932066417400074L;

	public OperatorMappingException(){}
	
	public OperatorMappingException(String text, Throwable cause) {
		super(text, cause);
	}
	
	public OperatorMappingException(String text) {
		super(text);
	}
	
	public OperatorMappingException(Throwable cause) {
		super(cause);
	}

}
