package de.ti2010.mars.assets.io.pipe.impl;

import de.ti2010.mars.assets.io.pipe.SoundPipe;

/**
 * Nothing to do here atm.
 */
class SoundPipeImpl implements SoundPipe {}
