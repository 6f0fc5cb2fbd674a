/*
 * Contract for changing a password that, unlike ModifyPwdInteractor, also takes the phone number,
 * with the Result going to the Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.Result;

import rx.Subscriber;

public interface PwdInteractor {

    void modifyPwd(String phoneNum, String oldPwd, String newPwd, Subscriber<Result> subscriber);
}
