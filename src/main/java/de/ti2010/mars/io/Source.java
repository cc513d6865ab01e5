/*
 * Named resource located by a URI that can be opened and closed. Each Type constant builds its own
 * concrete subclass through an overridden create, and the static helpers pick the subclass from
 * the given type.
 */
package de.ti2010.mars.io;

import de.ti2010.mars.io.blender.BlenderSource;
import de.ti2010.mars.io.png.PNGFileSource;

import java.net.URI;

public abstract class Source {
	protected String name;
	protected URI uri;

	protected Source(String name, URI uri) {
		this.name = name;
		this.uri = uri;
	}

	public abstract Source open() throws SourceException;
	public abstract void close() throws SourceException;

	public abstract Type getType();

	public abstract boolean isOpen();
	public boolean isClosed() {
		return !isOpen();
	}

	public enum Type {
		BlenderFile {
			Source create(String name, URI uri) {
				return new BlenderSource(name, uri);
			}
		},
		PNGFile {
			Source create(String name, URI uri) {
				return new PNGFileSource(name, uri);
			}
		};

		/**
		 * Fallback for constants that do not override create; both constants here override it.
		 */
		Source create(String name, URI uri) {
			return null;
		}
	};

	public static Source create(String name, URI uri, Type type) {
		return type.create(name, uri);
	}
	/**
	 * Creates and opens in one step, returning whatever open returns.
	 */
	public static Source open(String name, URI uri, Type type) {
		return type.create(name, uri).open();
	}
}
