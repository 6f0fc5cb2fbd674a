package com.meldafen.presenter;

public interface PwdPresenter {
    void onDestroy();

    /**
     * The account and the dynamic password as the old one, then the new password twice.
     */
    void validateParams(String accout, String oldPwd, String newPwd, String pwdAgain);

}
