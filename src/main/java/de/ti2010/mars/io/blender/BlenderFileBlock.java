/*
 * One block of a Blender file with an identifier and address, whose data is read through a view.
 */
package de.ti2010.mars.io.blender;

public interface BlenderFileBlock {
	public String getIdentifier();
	public long getAddress();

	public BlenderFileBlockView view();
}
