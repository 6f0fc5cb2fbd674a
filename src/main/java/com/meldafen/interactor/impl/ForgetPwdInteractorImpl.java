/*
 * Sends the forgotten-password request for a phone number. It builds a ForgetPwdRequest with a
 * fresh vKey and the vCode that ParamUtils derives from it, then runs the API call on the io
 * scheduler and delivers the ForgetPwdResponse to the subscriber on the main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.api.ZrqApiService;
import com.meldafen.interactor.ForgetPwdInteractor;
import com.meldafen.model.request.ForgetPwdRequest;
import com.meldafen.model.response.ForgetPwdResponse;
import com.meldafen.utils.ParamUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPwdInteractorImpl implements ForgetPwdInteractor {

    @Override
    public void forgetPwd(String phoneNum, Subscriber<ForgetPwdResponse> subscriber) {
        ForgetPwdRequest request = new ForgetPwdRequest();
        String vKey  = ParamUtils.getVKey();
        // vCode is computed from vKey, so the key has to be generated first, and the two values
        // sent together must come from the same pair of calls.
        String vCode = ParamUtils.getVCode(vKey);
        request.setLoginName(phoneNum);
        request.setvKey(vKey);
        request.setvCode(vCode);

        new ZrqApiService().createZrqApi().forgetPwd(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
