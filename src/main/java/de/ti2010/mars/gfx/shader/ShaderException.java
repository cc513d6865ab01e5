package de.ti2010.mars.gfx.shader;

/**
 * {@link Shader} exception indicates errors with and during the usage of an shader.
 */
public class ShaderException extends RuntimeException {

	/**
	 * Fixed serial version, so serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 5038549674888486519L;

	/** Creates an empty <code>ShaderException</code>. */
	public ShaderException() {
		// Unchecked, so the throws clauses in Shader only document and callers need not catch.
		super();
	}
	
	/**
	 * Creates an {@link ShaderException} with a custom message.
	 *
	 * @param msg
	 *            A custom message describing this exception.
	 */
	public ShaderException(String msg) {
		super(msg);
	}

	/**
	 * Creates an {@link ShaderException} with an existing cause.
	 *
	 * @param cause
	 * 		Throwable that causes this exception.
	 */
	public ShaderException(Throwable cause) {
		super(cause);
	}

	/**
	 * Creates an {@link ShaderException} with a custom message and an existing cause.
	 * 
	 * @param msg
	 *            A custom message describing this exception.
	 * @param cause
	 *            Throwable that causes this exception.
	 */
	public ShaderException(String msg, Throwable cause) {
		super(msg, cause);
	}	
	
	
}
