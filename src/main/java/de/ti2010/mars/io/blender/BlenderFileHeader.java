/*
 * File-wide settings needed to decode blocks: pointer width in bytes, byte order, and version
 * string.
 */
package de.ti2010.mars.io.blender;

public interface BlenderFileHeader {
	public int getPointerSize();
	public boolean isLittleEndian();
	public String getVersion();
}
