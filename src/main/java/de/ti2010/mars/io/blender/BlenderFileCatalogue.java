/*
 * Looks up struct layouts by name, giving each struct's size and the byte offset of a named field.
 */
package de.ti2010.mars.io.blender;

public interface BlenderFileCatalogue {
	public Struct getStructByName(String name);

	public interface Struct {
		public String getName();
		public int offset(String field);
		public int size();
	}
}
