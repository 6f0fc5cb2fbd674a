/*
 * Minimal lifecycle contract; LeftPresenterImpl fetches user info in initialized and cancels that
 * request in onDestroy.
 */
package com.meldafen.presenter;

public interface Presenter {

    void initialized();

    void onDestroy();
}
