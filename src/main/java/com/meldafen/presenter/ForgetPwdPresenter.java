/*
 * Implemented by ForgetPwdPresenterImpl, which requests a dynamic password only when the user name
 * is not empty.
 */
package com.meldafen.presenter;

public interface ForgetPwdPresenter {
    void forgetPwd(String username);

    void onDestroy();
}
