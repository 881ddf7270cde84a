/*
 * Declares the app's custom C2D message permission name as a string constant.
 */
package com.meldevan.rugbyargentino;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.meldevan.rugbyargentino.permission.C2D_MESSAGE";
    }
}
