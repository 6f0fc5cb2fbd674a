/*
 * Fetches the signed-in patient's profile. getUserInfo reads the stored account name and token
 * from the "zrq_share.pref" preferences and puts them, with the platform constant, into a
 * GetPatientInfoRequest. It then runs the call on the io scheduler and delivers the
 * GetPatientInfoResponse to the subscriber on the main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.LeftInteractor;
import com.meldafen.model.request.GetPatientInfoRequest;
import com.meldafen.model.response.GetPatientInfoResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LeftInteractorImpl implements LeftInteractor {


    @Override
    public void getUserInfo(Subscriber<GetPatientInfoResponse> subscriber) {
        GetPatientInfoRequest request=new GetPatientInfoRequest();
        // The stored account name, not a user or patient ID, identifies whose profile is
        // requested.
        request.setLoginName(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "account", ""));
        request.setToken(PreferenceHelper.readString(EcgApplication.context(),"zrq_share.pref","token",""));
        request.setuPlatform(Constant.UPLATFORM);
        new ZrqApiService().createZrqApi().getPatientInfo(request)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(subscriber);
    }
}
