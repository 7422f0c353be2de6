package com.garrero.compass.model;

/**
 * A section of the selected restaurant's menu, shown as one group of the menu list.
 */
public class CNMenu {
}
