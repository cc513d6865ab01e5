package de.ti2010.mars.assets.io.pipe.impl;

import de.ti2010.mars.assets.io.pipe.MaterialPipe;

/**
 * Nothing to do here atm.
 */

class MaterialPipeImpl implements MaterialPipe {

}
