package com.meldevan.rugbyargentino;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
