package com.garrero.compass.util;

/**
 * States of a sliding drawer such as the cart or the item number pad.
 */
public enum DrawerState {
	/**
	 * OPENING and CLOSING lie between the two rest states OPEN and CLOSED.
	 */
	OPEN, OPENING, CLOSING, CLOSED
}
