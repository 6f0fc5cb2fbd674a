/*
 * Callbacks for a password-change screen: progress, messages, setup and success.
 */
package com.meldafen.view;

public interface ModifyPwdView {

    void showProgress();

    void hideProgress();

    void showMessage(String msg);

    void initializeViews();

    void modifySuccess();
}
