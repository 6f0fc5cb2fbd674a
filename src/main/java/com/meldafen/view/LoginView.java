/*
 * Callbacks for a login screen: progress, messages and login success.
 */
package com.meldafen.view;

public interface LoginView {

    void showProgress();

    void showMessage(String msg);

    void hideProgress();

    void loginSuccess();
}
