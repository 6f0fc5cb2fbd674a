/*
 * Registers a new account. request builds a RegisterRequest from the user name, password, platform
 * constant and a vKey/vCode pair from ParamUtils; register runs it on an IO thread and delivers
 * the response on the Android main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.interactor.RegisterInteractor;
import com.meldafen.model.request.RegisterRequest;
import com.meldafen.model.response.RegisterResponse;
import com.meldafen.utils.ParamUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterInteractorImpl implements RegisterInteractor {

    @Override
    public void register(String userName, String pwd, Subscriber<RegisterResponse> s) {
        request(userName, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private Observable<RegisterResponse> request(String userName, String pwd) {
        String vKey = ParamUtils.getVKey();
        // vCode is derived from the vKey generated just before, so both values in the request
        // belong together.
        String vCode = ParamUtils.getVCode(vKey);
        ZrqApiService apiService = new ZrqApiService();
        return apiService.createZrqApi().register(
                new RegisterRequest(userName, pwd, Constant.UPLATFORM, vKey, vCode));
    }


}
