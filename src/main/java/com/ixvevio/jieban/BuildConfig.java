package com.ixvevio.jieban;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
