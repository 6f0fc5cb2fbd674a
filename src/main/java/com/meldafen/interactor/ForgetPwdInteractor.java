/*
 * Contract for the forgotten-password request keyed by a phone number, answered through the given
 * Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.ForgetPwdResponse;

import rx.Subscriber;

public interface ForgetPwdInteractor {

    void forgetPwd(String phoneNum,Subscriber<ForgetPwdResponse> subscriber);
}
