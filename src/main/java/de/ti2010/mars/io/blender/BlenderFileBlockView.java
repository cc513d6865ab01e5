/*
 * Cursor over a block's data: typed getters read at the current position and advance it, and the
 * setters return the view for chaining.
 */
package de.ti2010.mars.io.blender;

public interface BlenderFileBlockView {
	public BlenderFileBlockView position(int pos);
	public int position();

	public BlenderFileBlockView rewind();

	public byte get();

	public char getChar();
	public short getShort();
	public int getInt();
	public float getFloat();
	public double getDouble();
	public long getLong();
	public long getAddress();
}
