package com.meldafen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
