package de.ti2010.mars.assets.io.pipe;

/**
 * AssetPipe is a container for "Asset-related-data"
 * in mars. Operators process the content of pipes
 * to create data-objects (Assets).
 */
public interface AssetPipe {}
