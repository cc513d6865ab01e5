/*
 * Unchecked exception for misuse of assets, such as asking a Composite for its source; each
 * constructor forwards to RuntimeException.
 */
package de.ti2010.mars.assets.core;

public class AssetException extends RuntimeException {

	private static final long serialVersionUID = 3366137689893965690L;

	public AssetException() {
		super();
	}

	public AssetException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssetException(String message) {
		super(message);
	}

	public AssetException(Throwable cause) {
		super(cause);
	}


}
