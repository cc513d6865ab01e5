/*
 * Parses one block header out of the file's shared buffer and gives independent views onto the
 * block's data. initialize reads the header fields in file order, then moves the buffer past the
 * data so the next block can be parsed straight after. Views read with absolute positions from the
 * same buffer and never move its position.
 */
package de.ti2010.mars.io.blender.impl;

import de.ti2010.mars.io.blender.BlenderFileBlock;
import de.ti2010.mars.io.blender.BlenderFileBlockView;
import de.ti2010.mars.io.blender.BlenderFileException;

import java.nio.ByteBuffer;

class BlenderFileBlockImpl implements BlenderFileBlock {

	public static final int HEADER_SIZE_IN_BYTE = 4 + 4 + 4; // identifier +
																// size +
																// structcount

	private BlenderFileImpl blenderFile;
	private String identifier;
	/**
	 * Absolute buffer position of the block's identifier, taken before any header field is read.
	 */
	private int startOffset;
	/**
	 * Length of the block's data in bytes, not counting the header.
	 */
	private int size;
	private long oldMemoryAddress;
	private int sdnaIndex;
	private int structCount;

	public BlenderFileBlockImpl(BlenderFileImpl blenderFile) {
		this.blenderFile = blenderFile;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public void setStartOffset(int startOffset) {
		this.startOffset = startOffset;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public long getAddress() {
		return oldMemoryAddress;
	}

	public void setAddress(long oldMemoryAddress) {
		this.oldMemoryAddress = oldMemoryAddress;
	}

	public int getSdnaIndex() {
		return sdnaIndex;
	}

	public void setSdnaIndex(int sdnaIndex) {
		this.sdnaIndex = sdnaIndex;
	}

	public int getStructCount() {
		return structCount;
	}

	public void setStructCount(int structCount) {
		this.structCount = structCount;
	}

	/**
	 * Needs the buffer positioned at the block's start and the file header already parsed, since
	 * reading the address depends on the pointer size.
	 */
	public void initialize(ByteBuffer buffer) throws BlenderFileException {
		parseStartOffset(buffer);
		parseName(buffer);
		parseSize(buffer);
		parseOldMemoryAddress(buffer);
		parseSdnaIndex(buffer);
		parseStructCount(buffer);

		// Skips the data; e.g. a block at 100 with 8-byte pointers has a 24-byte header ending at
		// 124, and size 40 leaves the buffer at 164.
		buffer.position(buffer.position() + getSize());
	}

	private void parseStartOffset(ByteBuffer buffer) {
		setStartOffset(buffer.position());
	}

	private void parseName(ByteBuffer buffer) {
		String name = "";

		for (int i = 0; i < 4; i++) {
			// Each byte becomes one char, so the identifier is always four characters long.
			name += (char) buffer.get();
		}

		identifier = name;
	}

	private void parseSize(ByteBuffer buffer) {
		setSize(buffer.getInt());
	}

	private void parseOldMemoryAddress(ByteBuffer buffer) throws BlenderFileException {
		int pointerSize = blenderFile.getHeader().getPointerSize();
		long address;
		if (pointerSize == 4) {
			// A 4-byte address is sign-extended when widened to long.
			address = buffer.getInt();
		}
		else if (pointerSize == 8) {
			address = buffer.getLong();	
		}
		else {
			// Any other pointer size, including 0 when it was never set, aborts parsing of this
			// block.
			throw new BlenderFileException("Pointersize ist not set");
		}
		

		setAddress(address);
	}

	private void parseSdnaIndex(ByteBuffer buffer) {
		setSdnaIndex(buffer.getInt());
	}

	private void parseStructCount(ByteBuffer buffer) {
		setStructCount(buffer.getInt());
	}

	@Override
	public BlenderFileBlockView view() {
		return new View();
	}

	@Override
	public String toString() {
		return identifier;
	}

	/**
	 * Each view keeps its own position, relative to the start of the block's data and starting at
	 * 0, so several views can read the same block at once.
	 */
	private class View implements BlenderFileBlockView {
		private ByteBuffer buffer;
		private int pos = 0;

		public View() {
			this.buffer = blenderFile.getBuffer();
		}

		@Override
		public BlenderFileBlockView position(int pos) {
			this.pos = pos;
			return this;
		}

		public int position() {
			return this.pos;
		}

		@Override
		public BlenderFileBlockView rewind() {
			this.pos = 0;
			return this;
		}

		@Override
		public byte get() {
			// Absolute reads leave the shared buffer's position untouched; pos then advances by
			// the width of the value read.
			byte value = buffer.get(offset());
			pos++;
			return value;
		}

		@Override
		public char getChar() {
			char value = buffer.getChar(offset());
			pos += 2;
			return value;
		}

		@Override
		public short getShort() {
			short value = buffer.getShort(offset());
			pos += 2;
			return value;
		}

		@Override
		public int getInt() {
			int value = buffer.getInt(offset());
			pos += 4;
			return value;
		}

		@Override
		public float getFloat() {
			float value = buffer.getFloat(offset());
			pos += 4;
			return value;
		}

		@Override
		public double getDouble() {
			double value = buffer.getDouble(offset());
			pos += 8;
			return value;
		}

		@Override
		public long getLong() {
			long value = buffer.getLong(offset());
			pos += 8;
			return value;
		}

		// Blockdaten beginnen nach identifier, size, sdnaIndex, structCount und der Adresse
		private int offset() {
			// The 16 covers identifier, size, sdna index and struct count; e.g. startOffset 100,
			// pointer size 8, pos 4 gives 128.
			return startOffset + 16 + blenderFile.getHeader().getPointerSize() + pos;
		}

		public long getAddress() {
			long address;
			// Address width follows the file's pointer size, so pos advances by 8 or 4.
			if (blenderFile.getHeader().getPointerSize() > 4) {
				address = getLong();
			} else {
				address = getInt();
			}
			return address;
		}
	}
}
