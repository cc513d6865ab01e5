package de.ti2010.mars.gfx.shader;

/**
 * {@link Program} exception indicates errors with and during the usage a shader program.
 */
public class ProgramException extends RuntimeException {

	/**
	 * Fixed serial version, so serialized instances stay readable after compatible class changes.
	 */
	private static final long serialVersionUID = 5004573304036107596L;

	/** Creates an empty <code>ProgramException</code>. */
	public ProgramException() {
		// Unchecked, so the throws clauses in Program only document and callers need not catch.
		super();
	}

	/**
	 * Creates an {@link ProgramException} with a custom message.
	 *
	 * @param msg
	 *            A custom message describing this exception.
	 */
	public ProgramException(String msg) {
		super(msg);
	}

	/**
	 * Creates an {@link ProgramException} with an existing cause.
	 *
	 * @param cause
	 * 		Throwable that causes this exception.
	 */
	public ProgramException(Throwable cause) {
		super(cause);
	}

	/**
	 * Creates an {@link ProgramException} with a custom message and an existing cause.
	 * 
	 * @param msg
	 *            A custom message describing this exception.
	 * @param cause
	 *            Throwable that causes this exception.
	 */
	public ProgramException(String msg, Throwable cause) {
		super(msg, cause);
	}
	
}
