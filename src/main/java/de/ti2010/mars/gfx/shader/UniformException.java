package de.ti2010.mars.gfx.shader;

/**
 * {@link Uniform} exception indicates errors with and during the usage a uniform object.
 */
public class UniformException extends RuntimeException {

	/**
	 * Fixed serial version, so serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 6413749320776392618L;

	/** Creates an empty <code>UniformException</code>. */
	public UniformException() {
		// Unchecked, so the throws clauses on the uniform classes only document and callers need
		// not catch.
		super();
	}
	
	/**
	 * Creates an {@link UniformException} with a custom message.
	 *
	 * @param msg
	 *            A custom message describing this exception.
	 */
	public UniformException(String msg) {
		super(msg);
	}

	/**
	 * Creates an {@link UniformException} with an existing cause.
	 *
	 * @param cause
	 * 		Throwable that causes this exception.
	 */
	public UniformException(Throwable cause) {
		super(cause);
	}

	/**
	 * Creates an {@link UniformException} with a custom message and an existing cause.
	 * 
	 * @param msg
	 *            A custom message describing this exception.
	 * @param cause
	 *            Throwable that causes this exception.
	 */
	public UniformException(String msg, Throwable cause) {
		super(msg, cause);
	}	
	
}
