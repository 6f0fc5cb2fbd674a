/*
 * Changes the logged-in user's password on the server. The request pairs the old and new password
 * with the user id and token saved in the "zrq_share.pref" preferences, and the Result reaches the
 * caller's Subscriber on the Android main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.ModifyPwdInteractor;
import com.meldafen.model.request.UpdatePwdRequest;
import com.meldafen.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModifyPwdInteractorImpl implements ModifyPwdInteractor {

    @Override
    public void modifyPwd(String oldPwd, String newPwd, Subscriber<Result> s) {
        requestUpdatePwd(oldPwd, newPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private Observable<Result> requestUpdatePwd(String oldPwd, String newPwd) {

        UpdatePwdRequest request = new UpdatePwdRequest();
        request.setOldPwd(oldPwd);
        request.setPassword(newPwd);
        request.setLoginType(1);
        // Both values are read when modifyPwd is called, so a login must have stored them first. A
        // missing entry is sent as "0".
        request.setUserID(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "userId", "0"));
        request.setToken(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", "0"));
        request.setuPlatform(Constant.UPLATFORM);

        ZrqApiService apiService = new ZrqApiService();
        return apiService.createZrqApi().updatePwd(request);
    }

}
