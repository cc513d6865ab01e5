/*
 * Source for Blender files: open parses the file at the URI and keeps the result, which
 * getBlenderFile returns afterwards and whose presence isOpen reports.
 */
package de.ti2010.mars.io.blender;

import de.ti2010.mars.io.Source;
import de.ti2010.mars.io.blender.impl.BlenderFileImpl;

import java.io.File;
import java.net.URI;

public class BlenderSource extends Source {
	private BlenderFile file = null;

	public BlenderSource(String name, URI uri) {
		super(name, uri);
	}

	@Override
	public Source open() {
		// new File(uri) accepts only file-scheme URIs; if it or parsing throws, the field keeps
		// its old value.
		file = BlenderFileImpl.open(new File(uri));
		return this;
	}

	@Override
	public void close() {
	}

	@Override
	public Type getType() {
		return Type.BlenderFile;
	}

	@Override
	public boolean isOpen() {
		return file != null;
	}

	public BlenderFile getBlenderFile() {
		return file;
	}

	@Override
	public String toString() {
		return "BlenderSource: " + uri;
	}
}
