package com.meldafen.view;

/**
 * Splash screen; initializeViews receives a url and a name to show.
 */
public interface SplashView {

    void waitForAWhile();

    void initializeViews(String url, String name);
}
