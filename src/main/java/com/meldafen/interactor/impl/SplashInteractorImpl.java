package com.meldafen.interactor.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.api.ZrqApiService;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.SplashInteractor;
import com.meldafen.model.request.GetFamilyRequest;
import com.meldafen.model.request.GetPatientInfoRequest;
import com.meldafen.model.response.GetFamilyResponse;
import com.meldafen.model.response.GetPatientInfoResponse;
import com.meldafen.model.response.GetVersionInfoResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashInteractorImpl implements SplashInteractor {

    @Override
    public String getVersionName(Context context) {
        // "V2.0" is returned only when the package manager cannot find this app's own package;
        // otherwise the installed versionName is used.
        String versionName = "V2.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public String getCopyright(Context context) {
        // The text comes from a string resource, so it follows the device's locale-specific
        // resources.
        return context.getResources().getString(R.string.splash_copyright);
    }

    @Override
    public void synUserInfo(Subscriber<GetPatientInfoResponse> subscriber) {
        requestPatientInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void synFamilyMember(Subscriber<GetFamilyResponse> subscriber) {
        requestFamily().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }

    @Override
    public void getApkVersionInfo(Subscriber<GetVersionInfoResponse> subscriber) {
        getVersionInfoResponseObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private Observable<GetFamilyResponse> requestFamily() {
        // Uses the same defaults as MemberManageInteractorImpl.requestFamily: missing preferences
        // give patient id "0" and an empty token.
        GetFamilyRequest request = new GetFamilyRequest(
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", "0"),
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""),
                Constant.UPLATFORM
        );

        ZrqApiService apiService = new ZrqApiService();
        return apiService.createZrqApi().getFamily(request);
    }

    private Observable<GetPatientInfoResponse> requestPatientInfo() {
        // A missing account or token preference is sent as an empty string.
        GetPatientInfoRequest getPatientInfoRequest = new GetPatientInfoRequest(
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "account", ""),
                PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token", ""),
                Constant.UPLATFORM
        );
        ZrqApiService apiService = new ZrqApiService();
        return apiService.createZrqApi().getPatientInfo(getPatientInfoRequest);
    }

    private Observable<GetVersionInfoResponse> getVersionInfoResponseObservable() {
        ZrqApiService apiService = new ZrqApiService();
        // The version request takes no parameters, so it needs no saved preference values.
        return apiService.createZrqApi().getVersionInfo();
    }

}
