/*
 * Contract for registering an account from a phone number and password, answered with a
 * RegisterResponse through the Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.RegisterResponse;

import rx.Subscriber;

public interface RegisterInteractor {

    void register(String phoneNum, String pwd, Subscriber<RegisterResponse> subscriber);
}
