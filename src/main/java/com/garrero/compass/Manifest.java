/*
 * Holds the permission name string used by code in this package.
 */
package com.garrero.compass;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.garrero.compass.permission.C2D_MESSAGE";
    }
}
