package de.ti2010.mars.physics.core;

import de.ti2010.mars.physics.jbullet.JBulletElementFactory;
import de.ti2010.mars.simulator.PhysicsEntity;

/** 
 * AbstractElementFactory to create WorldElements. Supports lazy singleton. 
 * Specialized versions of this class can be realized to create the 
 * corresponding WorldElement for which the factory is intended to. 
 * See also called JBulletElementFactory to get a function-comment example.
 */
public abstract class AbstractElementFactory {

	/**
	 * Created by the first getInstance() call and shared by every later caller.
	 */
	private static AbstractElementFactory instance = null; 
	
	/*
	 * PUBLIC functions
	 */
	
	/** 
	 * Get the singleton instance of the AbstractElementFactory.
	 * Supports lazy singleton: an instance will be automatically 
	 * created if the singleton has not yet created. 
	 * Which one is going to be returned does depend on the 
	 * intended RigidBodyLibrary (now: this will return a JBulletElementFactory)
	 */
	public static AbstractElementFactory getInstance() {
		// The check is not synchronized, so the first call should come from a single thread; after
		// that the same factory is always returned.
		if (instance == null) {
			// Always the JBullet implementation; no other physics library is chosen here.
			instance = new JBulletElementFactory();
		}
		
		return instance;
	}
	
	/*
	 * abstract factory methods
	 */
	
	/** 
	 * Returns a generic StoneElement with a given PhysicsEntity as parent.
	 * Supports lazy singleton refer to getInstance().
	 */
	abstract public StoneElement createGenericStoneElement(PhysicsEntity parent);
    /** 
     * Returns a generic GroundElement with a given PhysicsEntity as parent.
	 * Supports lazy singleton refer to getInstance().
     */
	abstract public GroundElement createGenericGroundElement(PhysicsEntity parent);
    /** 
     * Returns a generic RoverElement with a given PhysicsEntity as parent.
	 * Supports lazy singleton refer to getInstance().
     */
	abstract public RoverElement createGenericRoverElement(PhysicsEntity parent);
}
