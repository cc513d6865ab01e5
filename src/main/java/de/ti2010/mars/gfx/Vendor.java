package de.ti2010.mars.gfx;

//
// The brand or vendor of the graphics card
//
public enum Vendor {
	ATI,
	NVIDIA,
	/**
	 * Unknown stands for any vendor other than the two above.
	 */
	Unknown;
}
