/*
 * Contract for fetching the current patient's profile, taking nothing but the Subscriber that
 * receives the response.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.GetPatientInfoResponse;

import rx.Subscriber;

public interface LeftInteractor {

    void getUserInfo(Subscriber<GetPatientInfoResponse> subscriber);
}
