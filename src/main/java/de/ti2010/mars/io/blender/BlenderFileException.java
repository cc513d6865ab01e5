/*
 * Unchecked exception for failures while parsing a Blender file, such as an unsupported pointer
 * size in a block header; the constructors mirror RuntimeException.
 */
package de.ti2010.mars.io.blender;

public class BlenderFileException extends RuntimeException {

	private static final long serialVersionUID = 7798759378644045956L;

	public BlenderFileException() {
		super();
	}

	public BlenderFileException(String message, Throwable cause) {
		super(message, cause);
	}

	public BlenderFileException(String message) {
		super(message);
	}

	public BlenderFileException(Throwable cause) {
		super(cause);
	}
}
