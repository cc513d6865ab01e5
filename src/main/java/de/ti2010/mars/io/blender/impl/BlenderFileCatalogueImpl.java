/*
 * Parses the DNA1 block of a Blender file into a catalogue of structure layouts, and its JAXB
 * annotations let the result be written out as XML. `initialize` must run on an instance built
 * with a `BlenderFileImpl` whose buffer and header are already read, since it takes the count
 * limit and pointer size from them. It reads the name table, the type-name table and the type
 * lengths. It then builds a `Type` chain (base, pointer, array) for each struct field and adds
 * each field as a `Component` whose offset follows from the sizes before it. `structs` is only set
 * by `initialize`, and `getStructByName` searches it.
 */
package de.ti2010.mars.io.blender.impl;

import de.ti2010.mars.io.blender.BlenderFileBlock;
import de.ti2010.mars.io.blender.BlenderFileBlockView;
import de.ti2010.mars.io.blender.BlenderFileCatalogue;
import de.ti2010.mars.io.blender.BlenderFileException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name="catalogue")
@XmlAccessorType(XmlAccessType.NONE)
class BlenderFileCatalogueImpl implements BlenderFileCatalogue {

	/** reference to the blenderfile this catalogue is associated with */
	private BlenderFileImpl blenderFile;
	
	/** list of all available types of the associated blenderfile */
	private List<Type> types;

	/**
	 * Marshalled as repeated "structure" elements under the "catalogue" root.
	 */
	@XmlElement(name="structure", required=true)
	private List<BlenderFileCatalogueImpl.Struct> structs;


	/**
	 * Creates a new instance of a {@code BlenderFileCatalogueImpl}.
	 */
	public BlenderFileCatalogueImpl() {
	}

	/**
	 * Creates a new instance of a {@code BlenderFileCatalogueImpl}.
	 * 
	 * @param blenderFile
	 * the blenderfile that is associated with this catalogue
	 */
	public BlenderFileCatalogueImpl(final BlenderFileImpl blenderFile) {
		this.blenderFile = blenderFile;
	}

	/**
	 * Parses the names, types and structures from the given DNA1 block.
	 * 
	 * @param block
	 * the DNA1 file block
	 */
	public void initialize(final BlenderFileBlock block) {
		if (!block.getIdentifier().equals("DNA1")) {
			throw new BlenderFileException();
		}

		final BlenderFileBlockView view = block.view();
		StringBuilder sb = new StringBuilder();
		// The whole file's byte size caps every count read below, so a corrupt count fails early
		// instead of allocating a huge array.
		final int limit = blenderFile.getBuffer().capacity();

		// Skips the first eight bytes of the block view; the name count follows them.
		view.position(8);
		final String[] names = new String[checkedCount(view.getInt(), limit)];
		for (int i = 0; i < names.length; i++) {
			char c;
			// Copies bytes up to and including the zero terminator. `trim()` then strips that
			// terminator, so the bytes 'i','d',0 give "id".
			do {
				c = (char)view.get();
				sb.append(c);
			} while (c != 0);

			names[i] = sb.toString().trim();
			sb = new StringBuilder();
		}

		// Each section of the DNA block is padded to a multiple of 4 bytes.
		view.position((view.position() + 3) & ~3);
		sb = new StringBuilder();
		// Reads the four-byte section tag; its content is not compared with anything.
		for (int i = 0; i < 4; i++) {
			sb.append((char)view.get());
		}

		final String[] rawTypeNames = new String[checkedCount(view.getInt(), limit)];
		sb = new StringBuilder();
		for (int i = 0; i < rawTypeNames.length; i++) {
			char c;
			do {
				c = (char)view.get();
				sb.append(c);
			} while (c != 0);

			rawTypeNames[i] = sb.toString().trim();
			sb = new StringBuilder();
		}

		// Rounds the position up to a multiple of four: 13 becomes 16, and 16 stays 16.
		view.position((view.position() + 3) & ~3);
		sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append((char)view.get());
		}

		final int[] typeLengths = new int[rawTypeNames.length];
		for (int i = 0; i < rawTypeNames.length; i++) {
			// One signed short per type name, in the same order as `rawTypeNames`.
			typeLengths[i] = view.getShort();
		}

		view.position((view.position() + 3) & ~3);
		sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append((char)view.get());
		}

		types = new ArrayList<Type>(rawTypeNames.length);
		for (int i = 0; i < rawTypeNames.length; i++){
			// Every type gets the header's pointer size so that pointer fields can later take
			// their size from it.
			types.add(new Type(rawTypeNames[i], typeLengths[i], blenderFile.getHeader().getPointerSize()));
		}

		// Each struct record is a type index, a field count, then one (type index, name index)
		// pair per field; every index is range-checked before use.
		final int numStructs = checkedCount(view.getInt(), limit);
		structs = new ArrayList<BlenderFileCatalogueImpl.Struct>(numStructs);
		for (int i = 0; i < numStructs; i++) {
			final Type structType = types.get(checkedIndex(view.getShort(), types.size()));
			final short numFields = view.getShort();
			checkedCount(numFields, limit);
			final BlenderFileCatalogueImpl.Struct struct = new BlenderFileCatalogueImpl.Struct(numFields);
			struct.setType(structType);
			for (int j = 0; j < numFields; j++) {
				final Type fieldType = types.get(checkedIndex(view.getShort(), types.size()));
				final String fieldName = names[checkedIndex(view.getShort(), names.length)];
				// The field name carries the pointer and array markers. For example, "co[3]" with
				// a 4-byte type gives an `Array` over a `Base` named "co" with a size of 12.
				final Type newType = new Type(fieldName, fieldType.getSize(), blenderFile.getHeader().getPointerSize());
				final Component component = new Component(newType.getName(), newType);
				struct.addComponent(component);
			}

			structs.add(struct);
		}
	}

	/**
	 * Accepts a count from 0 up to and including `limit`; anything else throws.
	 */
	private static int checkedCount(final int count, final int limit) {
		if (count < 0 || count > limit) {
			throw new BlenderFileException("Illegal count");
		}
		return count;
	}

	/**
	 * Valid indices are 0 through size-1.
	 */
	private static int checkedIndex(final int index, final int size) {
		if (index < 0 || index >= size) {
			throw new BlenderFileException("Illegal index");
		}
		return index;
	}

	/* inherited javadoc */
	public BlenderFileCatalogue.Struct getStructByName(final String name) {
		// A linear, case-insensitive search; the first match wins, and null means no match.
		for (final BlenderFileCatalogueImpl.Struct struct : structs) {
			if (struct.getName().equalsIgnoreCase(name)) {
				return struct;
			}
		}

		return null;
	}


	/**
	 * A named field of a struct. Its offset stays -1 until `Struct.addComponent` sets it.
	 */
	@XmlAccessorType(XmlAccessType.NONE)
	@XmlType(propOrder={"size", "offset", "name"})
	private static class Component {

		private String name;
		private Type type;
		private int offset = -1;

		public Component() {
			this("", null);
		}

		public Component(final String name, final Type type) {
			this.name = name;
			this.type = type;
		}

		@XmlAttribute(name="reference")
		public String getName() {
			return name;
		}

		public Type getType() {
			return type;
		}

		@XmlAttribute
		public int getSize() {
			return type.getSize();
		}

		@XmlAttribute
		public int getOffset() {
			return offset;
		}

		public void setOffset(final int offset) {
			this.offset = offset;
		}

		@Override
		public String toString() {
			return name + "\t" + type;
		}

	}


	/**
	 * A chain of decorators. `origin` holds the wrapped type, and the public constructor builds a
	 * `Base` and then wraps it in pointers and an array as the name demands.
	 */
	@XmlAccessorType(XmlAccessType.NONE)
	private static class Type {


		protected Type origin;
		protected int pointerSize = 4;


		protected Type() {
		}

		public Type(final String name, final int size, final int pointerSize) {
			origin = new Base(name, size, pointerSize);
			this.pointerSize = pointerSize;
			// For "**mat", the two `Pointer` wrappers each strip one '*', so the name becomes
			// "mat" and the size becomes the pointer size.
			if (name.charAt(0) == '*') {
				origin = new Pointer(origin);
				if (name.charAt(1) == '*') {
					// pointer to pointer
					origin = new Pointer(origin);
				}
			}

			final int openIndex = name.indexOf('[');
			final int closeIndex = name.indexOf(']');
			if (openIndex > -1 && closeIndex > -1) {
				// The array wraps whatever came before, pointers included. For "*mtex[18]" with
				// 8-byte pointers, the name is "mtex" and the size is 18 × 8 = 144.
				final int arrayLength = Integer.valueOf(name.substring(openIndex+1, closeIndex));
				origin = new Array(origin, arrayLength);
			}
		}

		public String getName() {
			return origin.getName();
		}

		public int getSize() {
			return origin.getSize();
		}

		public boolean isPointer() {
			return false;
		}

		public boolean isArray() {
			return false;
		}

		@Override
		public String toString() {
			return origin.toString();
		}


		private static class Array extends Type {


			private int length = 0;


			public Array(final Type origin, final int length) {
				this.length = length;
				this.origin = origin;
				pointerSize = origin.pointerSize;
			}

			public String getName() {
				final int bracketIndex = super.getName().indexOf('[');
				return super.getName().substring(0, bracketIndex);
			}

			public int getSize() {
				// Element size times the bracketed length.
				return super.getSize() * length;
			}

			public boolean isArray() {
				return true;
			}

			@Override
			public String toString() {
				return "arr_" + getName() + "\t" + String.valueOf(getSize());
			}

		}

		private static class Pointer extends Type {

			public Pointer(final Type origin) {
				this.origin = origin;
				pointerSize = origin.pointerSize;
			}

			public String getName() {
				// Strips the one '*' that this wrapper stands for.
				return super.getName().substring(1);
			}

			public int getSize() {
				// The header's pointer size, whatever the size of the pointed-to type.
				return pointerSize;
			}

			public boolean isPointer() {
				return true;
			}

			@Override
			public String toString() {
				return "ptr_" + getName() + "\t" + String.valueOf(getSize());
			}

		}

		private static class Base extends Type {


			private String name;
			private int size;


			public Base(final String name, final int size, final int pointerSize) {
				this.name = name;
				this.size = size;
				this.pointerSize = pointerSize;
			}

			public String getName() {
				return name;
			}

			public int getSize() {
				return size;
			}

			@Override
			public String toString() {
				return getName() +"\t"+ String.valueOf(getSize());
			}
		}

	}

	/**
	 * A struct layout made of its `Type` and its ordered components.
	 */
	@XmlAccessorType(XmlAccessType.NONE)
	@XmlType(propOrder={"size", "name", "components"})
	public static class Struct implements BlenderFileCatalogue.Struct {


		private Type type;

		@XmlElement(name="component")
		private List<Component> components;


		public Struct() {
			this(0);
		}

		public Struct(final int capacity) {
			components = new ArrayList<Component>(capacity);
		}

		public Type getType() {
			return type;
		}

		public void setType(final Type type) {
			this.type = type;
		}

		@XmlAttribute
		public String getName() {
			return type.getName();
		}


		@XmlAttribute
		public int getSize() {
			return size();
		}

		// Sums the component sizes with no padding added between them.
		public int size() {
			int size = 0;
			for (final Component component : components) {
				size += component.getSize();
			}

			return size;
		}

		public void addComponent(final Component component) {
			// The new component's offset is the sum of the sizes already added; after components
			// of 4 and 8 bytes, the next one starts at 12.
			int offset = 0;
			for (final Component c : components) {
				if (c != null) {
					offset += c.getSize();
				}
			}

			component.setOffset(offset);
			components.add(component);
		}

		public Component getComponent(final int index) {
			return components.get(index);
		}

		@Override
		public int offset(final String name) {
			int offset = 0;
			boolean found = false;
			for (final Component component : components) {
				found = component.getName().equalsIgnoreCase(name);
				if (found) {
					break;
				}

				offset += component.getSize();
			}

			return found ? offset : -1;
		}

		@Override
		public String toString() {
			return type.getName() +"\t"+ String.valueOf(size());
		}

	}

}
