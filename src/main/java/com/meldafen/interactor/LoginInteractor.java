/*
 * Contract for phone-number and password login, with the outcome arriving as a LoginResponse
 * through the Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.LoginResponse;

import rx.Subscriber;

public interface LoginInteractor {

    void login(String phoneNum, String pwd, Subscriber<LoginResponse> subscriber);
}
