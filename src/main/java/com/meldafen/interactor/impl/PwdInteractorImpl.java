/*
 * Changes the password for a given account in two server calls: a login with the account and old
 * password, then a password update. The login callback stores patient id, token and user id in the
 * "zrq_share.pref" preferences. The private update reads user id and token back from there, so it
 * only starts after those writes. Login errors, and any login result other than 1, reach the
 * caller's Subscriber through onError.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.PwdInteractor;
import com.meldafen.model.request.LoginRequest;
import com.meldafen.model.request.UpdatePwdRequest;
import com.meldafen.model.response.LoginResponse;
import com.meldafen.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PwdInteractorImpl implements PwdInteractor {
    @Override
    public void modifyPwd(String accout, final String oldPwd, final String newPwd, final Subscriber<Result> subscriber) {
        Observable<LoginResponse> observable = new ZrqApiService()
                .createZrqApi()
                .login(new LoginRequest(accout, oldPwd, Constant.UPLATFORM, 1));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // A result of 1 marks a successful login. Anything else becomes an error
                        // carrying a fixed message, and no update request is sent.
                        if (loginResponse.getResult() == 1) {
                            PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref",
                                    "patientId", loginResponse.getID());
                            PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref",
                                    "token", loginResponse.getToken());
                            PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref",
                                    "userId", loginResponse.getUserID());
                            // With three arguments this calls the private overload, not the public
                            // method, so no second login happens.
                            modifyPwd(oldPwd, newPwd, subscriber);
                        } else {
                            subscriber.onError(new Throwable("登录失败"));
                        }
                    }
                });
    }

    private void modifyPwd(String oldPwd, String newPwd, Subscriber<Result> s) {

        UpdatePwdRequest request = new UpdatePwdRequest();
        request.setOldPwd(oldPwd);
        request.setPassword(newPwd);
        request.setLoginType(1);
        // These reads pick up the values just written in the login callback, so the update uses
        // the fresh token rather than an older one.
        request.setUserID(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "userId", "0"));
        request.setToken(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", "0"));
        request.setuPlatform(Constant.UPLATFORM);

        ZrqApiService apiService = new ZrqApiService();
        Observable<Result> observable = apiService.createZrqApi().updatePwd(request);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
}
