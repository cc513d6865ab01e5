package de.ti2010.mars.io.blender.impl;

import de.ti2010.mars.io.blender.BlenderFile;
import de.ti2010.mars.io.blender.BlenderFileBlock;
import de.ti2010.mars.io.blender.BlenderFileCatalogue;
import de.ti2010.mars.io.blender.BlenderFileException;
import de.ti2010.mars.io.blender.BlenderFileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * This class provides access to a blenderfile.
 * <p>This class itself provides access to information about the {@link #getHeader() header}
 * of the file, a catalogue of the data-structures ({@link #getCatalogue() DNA}) and
 * {@link #getFileBlocksByIdentifier(String) file blocks}.</p>
 * <p>Blenderfiles are no human readable files, they are binary streams. Every binary
 * stream contains data, comparable to a textfile or binary executable, masked by
 * {@link BlenderFileBlockImpl file blocks}. Those blocks are used to store the
 * data used by Blender.</p>
 */
public class BlenderFileImpl implements BlenderFile {


	/** the file we are parsing */
	private File file;

	/** buffer containing any data of this blender file */
	private ByteBuffer buffer;

	/** the file's header */
	private BlenderFileHeaderImpl header = new BlenderFileHeaderImpl();

	/** this file's datastructure catalogue (aka.: DNA) */
	private BlenderFileCatalogue catalogue = new BlenderFileCatalogueImpl(this);

	/** mapping of available file blocks for this file */
	private Map<Long, BlenderFileBlock> fileBlocks = new HashMap<Long, BlenderFileBlock>();


	/**
	 * Instances come from open(), which runs initialize before returning.
	 */
	protected BlenderFileImpl() {
	}

	/**
	 * Reads the blenderfile from disk and parses its header, file blocks and catalogue.
	 * 
	 * @param file
	 * the file to open
	 * 
	 * @throws BlenderFileException
	 * if the blenderfile can't be opened
	 */
	protected void initialize(final File file) throws BlenderFileException {
		this.file = file;

		buffer = ByteBuffer.allocate((int)file.length());
		try {
			final FileInputStream fis = new FileInputStream(file);
			final FileChannel channel = fis.getChannel();
			try {
				channel.read(buffer);
			} finally {
				channel.close();
				fis.close();
			}
			// The flip sets the limit to the bytes read and the position back to 0 for parsing.
			this.buffer.flip();
		} catch (final IOException e) {
			throw new BlenderFileException(e);
		}

		// Header bytes are read singly, so byte order doesn't matter yet. Every multi-byte read
		// after this uses the order set below.
		header.initialize(buffer);

		if (header.isLittleEndian()) {
			buffer.order(ByteOrder.LITTLE_ENDIAN);
		} else {
			buffer.order(ByteOrder.BIG_ENDIAN);
		}

		BlenderFileBlock block = null;
		do {
			block = new BlenderFileBlockImpl(this);
			((BlenderFileBlockImpl)block).initialize(buffer);
			// Blocks are keyed by address, so a later block with the same address replaces an
			// earlier one. The ENDB block is stored too.
			fileBlocks.put(block.getAddress(), block);

			if (block.getIdentifier().equals("ENDB")) {
				break;
			}
		} while (true);

		// HashMap order is unspecified, so with several DNA1 blocks it is unspecified which one is
		// taken.
		for (final BlenderFileBlock curBlock : fileBlocks.values()) {
			if (curBlock.getIdentifier().equals("DNA1")) {
				block = curBlock;
				break;
			}
		}

		// If the scan found none, block still holds the ENDB block. This resets it to null so that
		// a missing DNA1 ends in the exception below.
		if (!block.getIdentifier().equals("DNA1")) {
			block = null;
			for (final BlenderFileBlock curBlock : fileBlocks.values()) {
				if (curBlock.getIdentifier().equals("DNA1")) {
					block = curBlock;
				}
			}
		}

		if (block == null) {
			throw new BlenderFileException("No DNA1 file block found!");
		}

		((BlenderFileCatalogueImpl)catalogue).initialize(block);
	}

	/* inherited javadoc */
	public BlenderFileHeader getHeader() {
		return header;
	}

	/**
	 * The catalogue uses the capacity of this buffer to bound counts it reads.
	 */
	ByteBuffer getBuffer() {
		return buffer;
	}

	/* inherited javadoc */
	public BlenderFileCatalogue getCatalogue() {
		return catalogue;
	}

	/*inherited javadoc */
	public List<BlenderFileBlock> getFileBlocksByIdentifier(final String id) {
		final List<BlenderFileBlock> blockSet = new ArrayList<BlenderFileBlock>();
		for (final BlenderFileBlock block : fileBlocks.values()) {
			if (block.getIdentifier().equals(id)) {
				blockSet.add(block);
			}
		}

		return blockSet;
	}

	/* inherited javadoc */
	public BlenderFileBlock getFileBlockByAddress(final long address) {
		return fileBlocks.get(address);
	}

	public void exportCatalogue(final OutputStream out) throws JAXBException {
		// Only members annotated in the catalogue classes are marshalled.
		final JAXBContext context = JAXBContext.newInstance(BlenderFileCatalogueImpl.class);
		final Marshaller marshaller = context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

		marshaller.marshal(catalogue, out);
	}

	/**
	 * Opens the blenderfile from the specified {@code file}.
	 * 
	 * @param file
	 * the file to open
	 * 
	 * @return
	 * the blenderfile for the specified {@code file}
	 * 
	 * @throws BlenderFileException
	 * if the file could not be accessed
	 */
	public static BlenderFileImpl open(final File file) throws BlenderFileException {
		final BlenderFileImpl blenderFile = new BlenderFileImpl();
		blenderFile.initialize(file);
		return blenderFile;
	}

}
