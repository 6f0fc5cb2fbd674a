package com.meldafen.presenter;

public interface PwdPresenter {
    void onDestroy();

    /**
     * Same three passwords as ModifyPwdPresenter, plus an extra code argument.
     */
    void validateParams(String oldPwd, String newPwd, String confirmPwd, String code);

}
