/*
 * Callbacks for a user-info registration screen: progress, messages and success.
 */
package com.meldafen.view;

public interface RegisterUserInfoView {

    void showProgress();

    void hideProgress();

    void showMessage(String msg);

    void registerUserInfoSuccess();
}
