package de.ti2010.mars.assets.io.pipe;

/**
 * Pipe for sound data.
 * @see AssetPipe
 */
public interface SoundPipe extends AssetPipe {

	// Nothing to do here atm

}
