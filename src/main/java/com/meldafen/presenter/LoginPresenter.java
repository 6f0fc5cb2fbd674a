/*
 * Contract to check a username and password, and to release work in onDestroy.
 */
package com.meldafen.presenter;

public interface LoginPresenter {
    void validateCredentials(String username, String password);

    void onDestroy();
}
