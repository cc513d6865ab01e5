package de.ti2010.mars.io.png;

import de.ti2010.mars.io.Source;
import de.ti2010.mars.io.SourceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.channels.FileChannel;

/** Implementation of a Source that reads from PNG-files.
 */
public class PNGFileSource extends Source {

	/** This channel to read from the file */
	private FileChannel channel = null;
	
	/** Instantiates a new PNGSource instance. Simply a wrapper for super(). */
	public PNGFileSource( String name, URI uri ) {
		super( name, uri );
	}
	
	/** Opens the source.
	 * @see de.ti2010.mars.io.Source#open()
	 */
	@Override
	public Source open() throws SourceException {
		try {
			// The URI must be an absolute file: URI. Otherwise File(URI) throws
			// IllegalArgumentException, and only FileNotFoundException is turned into a
			// SourceException.
			channel  = new FileInputStream(new File(uri)).getChannel();
			
		} catch ( FileNotFoundException e ) {
			throw new SourceException("Failed to open PNGSource!", e);
		}
		
		return this;
	}

	/** Closes the source.
	 * 
	 * @see de.ti2010.mars.io.Source#close()
	 */
	@Override
	public void close() throws SourceException {
		try {
			// Call this only after open(); before that the channel is null.
			channel.close();
			channel = null;
		} catch ( IOException e ) {
			throw new SourceException("Failed to close PNGSource!", e);
		}
	}
	
	/** Simply returns the Type of the Source: Type.PNGFile
	 * 
	 * @see de.ti2010.mars.io.Source.Type
	 * @return Type.PNGFile
	 */
	@Override
	public Type getType() {
		return Type.PNGFile;
	}
	
	/** Returns true if the reader-channel is not null.
	 * @return (channel != null)
	 */
	@Override
	public boolean isOpen() {
		return (channel != null);
	}
	
	/** @return FileChannel to read from */
	public FileChannel getFileChannel() {
		// Returns null until open() has succeeded.
		return channel;
	}
	
}
