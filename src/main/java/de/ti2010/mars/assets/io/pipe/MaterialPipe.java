package de.ti2010.mars.assets.io.pipe;

/**
 * Pipe for material data.
 * @see AssetPipe
 */
public interface MaterialPipe extends AssetPipe {

}
