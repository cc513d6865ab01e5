/*
 * Read access to a parsed Blender file: its header, its struct catalogue, and its blocks, found by
 * identifier or by stored address.
 */
package de.ti2010.mars.io.blender;

import java.util.List;

/**
 * BlenderFile Interface.
 *
 */

public interface BlenderFile {
	public BlenderFileCatalogue getCatalogue();
	public BlenderFileHeader getHeader();

	public List<BlenderFileBlock> getFileBlocksByIdentifier(String identifier);
	public BlenderFileBlock getFileBlockByAddress(long address);
}
