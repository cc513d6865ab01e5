package de.ti2010.mars.io.blender.impl;

import de.ti2010.mars.io.blender.BlenderFileException;
import de.ti2010.mars.io.blender.BlenderFileHeader;

import java.nio.ByteBuffer;

/**
 * Default implementation of the {@link BlenderFileHeader} interface.
 */
class BlenderFileHeaderImpl implements BlenderFileHeader {


	private ByteBuffer bb;

	private String identifier;

	private int pointerSize;
	private boolean littleEndianness;
	private String version;


	/**
	 * Creates a new instance of a {@code BlenderFileHeaderImpl}.
	 */
	public BlenderFileHeaderImpl() {
	}

	/**
	 * Reads and parses the 12 header bytes from the given buffer.
	 * 
	 * @param buffer
	 * the buffer positioned at the start of the file
	 * 
	 * @throws BlenderFileException
	 * if the header is invalid
	 */
	public void initialize(final ByteBuffer buffer) throws BlenderFileException {
		// Copies exactly 12 bytes, which advances the source buffer so block parsing starts right
		// after the header.
		bb = ByteBuffer.allocate(12);
		for (int i = 0; i < bb.capacity(); i++) {
			bb.put(buffer.get());
		}

		bb.flip();

		// The order follows the byte layout: 7 identifier bytes, 1 pointer-size byte, 1 endianness
		// byte, then 3 version bytes.
		checkFile(bb);
		parsePointerSize(bb);
		parseEndianness(bb);
		parseVersion(bb);
	}

	/**
	 * Returns the identifier of this blender file.
	 * 
	 * @return
	 * the identifier (should be {@code "BLENDER"})
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * Sets the identifier for this blender file.
	 * 
	 * @param identifier
	 * the identifier (should be {@code "BLENDER"})
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/* inherited javadoc */
	public int getPointerSize() {
		return pointerSize;
	}

	/**
	 * Sets the {@link #getPointerSize() pointer size}.
	 * 
	 * @param size
	 * the size
	 */
	public void setPointerSize(final int size) {
		pointerSize = size;
	}

	/* inherited javadoc */
	public boolean isLittleEndian() {
		return littleEndianness;
	}

	/**
	 * Sets the {@link #isLittleEndian() endianness} for
	 * this blender file.
	 * 
	 * @param littleEndianness
	 * {@code true} for little-endian, {@code false} for
	 * big-endian
	 */
	public void setLittleEndianness(final boolean littleEndianness) {
		this.littleEndianness = littleEndianness;
	}

	/* inherited javadoc */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the blenderfile version.
	 * 
	 * @param version
	 * the version number
	 */
	public void setVersionNumber(final String version) {
		this.version = version;
	}

	private void checkFile(final ByteBuffer bb) throws BlenderFileException {
		identifier = "";
		for (int i = 0; i < 7; i++) {
			identifier += (char)bb.get();
		}

		if (!identifier.equals("BLENDER")) {
			throw new BlenderFileException("File corrupt");
		}
	}

	private void parsePointerSize(final ByteBuffer bb) throws BlenderFileException {
		final char sizeIdentifier = (char)bb.get();
		// '_' marks 4-byte pointers and '-' marks 8-byte pointers; any other byte rejects the
		// file.
		if (sizeIdentifier == '_') {
			setPointerSize(4);
		} else if (sizeIdentifier == '-') {
			setPointerSize(8);
		} else {
			throw new BlenderFileException("Illegal pointersize");
		}
	}

	private void parseEndianness(final ByteBuffer bb) throws BlenderFileException {
		final char endiannessIdentifier = (char)bb.get();
		// 'v' means little-endian and 'V' means big-endian; anything else rejects the file.
		if (endiannessIdentifier == 'v') {
			setLittleEndianness(true);
		} else if (endiannessIdentifier == 'V') {
			setLittleEndianness(false);
		} else {
			throw new BlenderFileException("Illegal endianness");
		}
	}

	private void parseVersion(final ByteBuffer bb) {
		// The three version bytes become "X.YZ", so '2','4','9' gives "2.49".
		setVersionNumber(String.valueOf((char)bb.get()) + "." + String.valueOf((char)bb.get()) + String.valueOf((char)bb.get()));
	}

	public void print() {
		System.out.println("Header:");
		System.out.println("\tVersion: \t\t" + getVersion());
		System.out.println("\tLittle Endianness: \t" + isLittleEndian());
		System.out.println("\tPointersize: \t\t" + getPointerSize());
	}

}
