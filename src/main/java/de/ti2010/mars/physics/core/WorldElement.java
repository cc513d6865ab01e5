package de.ti2010.mars.physics.core;

/** 
 * Representation of a single element in the world. 
 * For instance: Ground, Rover or Stone. 
 */
public interface WorldElement {
}
