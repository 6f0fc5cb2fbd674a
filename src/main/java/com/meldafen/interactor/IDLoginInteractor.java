/*
 * Contract for logging in with a numeric patient ID instead of credentials, with the LoginResponse
 * delivered through the Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.LoginResponse;

import rx.Subscriber;

public interface IDLoginInteractor {

    void login(int patientID, Subscriber<LoginResponse> subscriber);
}
