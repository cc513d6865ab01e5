package de.ti2010.mars.ui;

/**
 * top level component that holds all other ui components of the window
 */
public abstract class UIFrame extends UIComponent {

}
