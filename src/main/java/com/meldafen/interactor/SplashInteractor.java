/*
 * Splash-screen contract that mixes two kinds of call. Two synchronous lookups need a Context and
 * return Strings. Three asynchronous calls fetch version info, user info and family members and
 * report through Subscribers.
 */
package com.meldafen.interactor;

import android.content.Context;

import com.meldafen.model.response.GetFamilyResponse;
import com.meldafen.model.response.GetPatientInfoResponse;
import com.meldafen.model.response.GetVersionInfoResponse;

import rx.Subscriber;

public interface SplashInteractor {

    String getVersionName(Context context);

    String getCopyright(Context context);

    void getApkVersionInfo(Subscriber<GetVersionInfoResponse> subscriber);

    void synUserInfo(Subscriber<GetPatientInfoResponse> subscriber);

    void synFamilyMember(Subscriber<GetFamilyResponse> subscriber);
}
