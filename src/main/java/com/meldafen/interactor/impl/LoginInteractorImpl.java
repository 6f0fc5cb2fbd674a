/*
 * Sends a login request built from the user name, password, platform constant and login type 1.
 * The network call runs on an IO thread, and the LoginResponse is delivered to the caller's
 * Subscriber on the Android main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.interactor.LoginInteractor;
import com.meldafen.model.request.LoginRequest;
import com.meldafen.model.response.LoginResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginInteractorImpl implements LoginInteractor {

    @Override
    public void login(String userName, String pwd, Subscriber<LoginResponse> s) {
        requestLogin(userName, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private Observable<LoginResponse> requestLogin(String userName, String pwd) {
        ZrqApiService apiService = new ZrqApiService();
        // Nothing from the response is stored here; the subscriber receives it as is.
        return apiService.createZrqApi().login(new LoginRequest(userName, pwd, Constant.UPLATFORM, 1));
    }


}
