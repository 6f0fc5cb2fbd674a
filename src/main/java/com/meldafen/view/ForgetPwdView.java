/*
 * Callbacks for a password-reset screen: loading, messages and success.
 */
package com.meldafen.view;

public interface ForgetPwdView {

    void loading(String current);

    void dismissLoading();

    void showMessage(String msg);

    void success();
}
