/*
 * Builds each request from a Member plus values saved in the zrq_share.pref preferences and sends
 * it through ZrqApiService. The request runs on an IO thread and the caller's Subscriber receives
 * the Result on the Android main thread. Both methods return at once, and nothing is kept here
 * between calls.
 */
package com.meldafen.interactor.impl;

import com.meldafen.EcgApplication;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.UserInfoInteractor;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.request.AddFamilyRequest;
import com.meldafen.model.request.UpdatePatientInfoRequest;
import com.meldafen.model.response.Result;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * UpdatePatientInfo for the member's fid, or AddFamily under the logged-in patient. Account,
 * patientId and token come from preferences.
 */
public class UserInfoInteractorImpl implements UserInfoInteractor {

    @Override
    public void updateUserInfo(Member member, Subscriber<Result> subscriber) {
        // Account and token come from preferences, and member.getFid() picks whose record changes.
        // A missing preference becomes an empty string instead of failing here, and the
        // constructor takes its arguments strictly by position.
        UpdatePatientInfoRequest request = new UpdatePatientInfoRequest(
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "account", ""),
                member.getFid(),
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""),
                Constant.UPLATFORM, member.getBirthday(), member.getHeight(), member.getWeight(), member.getGender(),
                member.getName(), "", member.getMobile(), member.getEmail());
        new ZrqApiService().createZrqApi().updatePatientInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void addFamilyMember(Member member, Subscriber<Result> subscriber) {
        AddFamilyRequest request = new AddFamilyRequest();
        // Unlike updateUserInfo, which targets the member's own fid, this attaches the new member
        // to the logged-in patientId, whose default is "0" rather than empty.
        request.setPatientId(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", "0"));
        request.setToken(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""));
        request.setuPlatform(Constant.UPLATFORM);
        request.setBirthday(member.getBirthday());
        request.setHeight(member.getHeight());
        request.setWeight(member.getWeight());
        // Gender is passed as patientSex unchanged.
        request.setPatientSex(member.getGender());
        request.setPatientName(member.getName());
        request.setMobile(member.getMobile());
        request.setEmail(member.getEmail());
        new ZrqApiService().createZrqApi().addFAmily(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
