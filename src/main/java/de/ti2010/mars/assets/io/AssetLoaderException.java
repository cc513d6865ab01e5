/*
 * Unchecked exception thrown by AssetLoader when an asset lacks a descriptor or a source; the
 * constructors forward to RuntimeException.
 */
package de.ti2010.mars.assets.io;

public class AssetLoaderException extends RuntimeException {

	private static final long serialVersionUID = -6450410279124326865L;

	public AssetLoaderException() {}

	public AssetLoaderException(String message, Throwable cause) {
		super(message, cause);
	}

	public AssetLoaderException(String message) {
		super(message);
	}

	public AssetLoaderException(Throwable cause) {
		super(cause);
	}

}
