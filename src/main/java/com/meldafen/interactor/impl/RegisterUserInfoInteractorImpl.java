/*
 * Sends the user's profile (name, birthday, gender, height, weight, mobile, email) to the server,
 * together with the account, patient id and token saved in the "zrq_share.pref" preferences. The
 * Result is delivered on the Android main thread.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.RegisterUserInfoInteractor;
import com.meldafen.model.request.UpdatePatientInfoRequest;
import com.meldafen.model.response.Result;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterUserInfoInteractorImpl implements RegisterUserInfoInteractor {

    @Override
    public void registerUserInfo(Subscriber<Result> s, String birthday, int gender, int height, int weight, String name, String mobile, String email) {
        // The public method takes name after weight, but request takes it first, so the arguments
        // are reordered here. Mobile and email keep their places at the end.
        request(name, birthday, gender, height, weight, mobile, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    private Observable<Result> request(String name, String birthday, int gender, int height, int weight, String mobiel, String email) {

        // The patient id is stored as a string and converted to an int here, because the request
        // takes it as a number.
        int patientId = StringUtils.toInt(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", ""));
        UpdatePatientInfoRequest updatePatientInfoRequest = new UpdatePatientInfoRequest(
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "account", ""),
                patientId,
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""),
                Constant.UPLATFORM, birthday, height, weight, gender,
                name, "", mobiel, email);

        ZrqApiService apiService = new ZrqApiService();
        return apiService.createZrqApi().updatePatientInfo(
                updatePatientInfoRequest);
    }


}
