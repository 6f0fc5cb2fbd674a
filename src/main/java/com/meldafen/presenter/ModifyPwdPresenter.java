/*
 * Contract to check the old password and the new one typed twice, with setup and teardown.
 */
package com.meldafen.presenter;

public interface ModifyPwdPresenter {
    void validateParams(String oldPwd, String newPwd, String confirmPwd);

    void initlize();

    void onDestroy();

}
