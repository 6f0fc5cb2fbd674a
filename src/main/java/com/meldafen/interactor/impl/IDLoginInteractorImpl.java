/*
 * Logs in by patient ID alone. requestLogin wraps the ID in a LoginRequest with fixed extra
 * arguments and the platform constant, and login runs that call on the io scheduler with the
 * LoginResponse delivered on the main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.interactor.IDLoginInteractor;
import com.meldafen.model.request.LoginRequest;
import com.meldafen.model.response.LoginResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IDLoginInteractorImpl implements IDLoginInteractor {

    @Override
    public void login(int patientID, Subscriber<LoginResponse> subscriber) {
        requestLogin(patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Returns the Retrofit Observable unscheduled, so nothing is sent until login subscribes to
     * it.
     */
    private Observable<LoginResponse> requestLogin(int patientID) {
        return new ZrqApiService().createZrqApi().login(new LoginRequest(patientID,1, Constant.UPLATFORM,1));
    }
}
