/*
 * Callbacks for a registration screen: progress, messages and registration success.
 */
package com.meldafen.view;

public interface RegisterView {

    void showProgress();

    void hideProgress();

    void showMessage(String msg);

    void registerSuccess();
}
