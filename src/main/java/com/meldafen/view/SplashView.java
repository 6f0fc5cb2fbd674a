package com.meldafen.view;

/**
 * Splash screen; initializeViews receives the version name and the copyright text to show.
 */
public interface SplashView {

    void waitForAWhile();

    void initializeViews(String versionName, String copyright);
}
