/*
 * Contract to validate a username with its password entered twice, then clean up.
 */
package com.meldafen.presenter;

public interface RegisterPresenter {
    void validateRegister(String username, String password, String confirmPassword);

    void onDestroy();
}
