package de.ti2010.mars.assets.core;

/**
 * Raw Asset type, so getDescriptor() returns a plain AssetDescriptor.
 */
public interface Sound extends Asset{

	// Nothing to do here atm
}
