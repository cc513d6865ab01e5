package de.ti2010.mars.simulator;

import javax.vecmath.Vector3f;

/**
 * class for describing waterveins inside the ground.
 * 
 */
public class WaterVein {

	private Vector3f position;
	private int radius;
	private final int maxRadius = 40;
	private final int minRadius = 20;
	private boolean discovered;

	private final float groundXMin = 280.0f;
	private final float groundXMax = 270.0f;
	private final float groundZMin = 200.0f;
	private final float groundZMax = 250.0f;

	
	
	/**
	 * initialize the WaterVein object.
	 */
	public WaterVein() {
		// The casts truncate toward zero, so x falls in -279..269 and z in -199..249. These are
		// the same ranges used for stones.
		int x = (int) ((Math.random()*(groundXMin + groundXMax)) - groundXMin);
		int z = (int) ((Math.random()*(groundZMin + groundZMax)) - groundZMin);
		position = new Vector3f(x, 0, z);
		// Math.random() * 20 truncates to 0..19, so the radius is 20..39.
		radius = (int) (Math.random()*(maxRadius - minRadius)) + minRadius;
		discovered = false;
	}
	
	/**
	 * Check if the position is in the radius of the waterVein,
	 * to discover the Vein.
	 * @param position
	 * @return boolean if the vein is found
	 */
	public boolean checkPosition(Vector3f position) {
		// The test is a square in the x/z plane and ignores y. It returns true only for the first
		// hit, because later calls see discovered set.
		if (position.x >= this.position.x - this.radius 
				&& position.x <= this.position.x + this.radius
				&& position.z >= this.position.z - this.radius
				&& position.z <= this.position.z + this.radius 
				&& !this.discovered) {
			this.discovered = true;
			return true;
		}
		return false;
	}
}
