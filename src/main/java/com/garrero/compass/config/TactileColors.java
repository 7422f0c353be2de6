/*
 * Three fixed int color constants named for hit highlighting.
 */
package com.garrero.compass.config;

public class TactileColors {

    public static final int HIT_LIGHT_RED = 0x88d0493e;
    public static final int HIT_LIGHT = 0x44ffffff;
    public static final int HIT_LIGHT3 = 0x88ffffeb;
}
