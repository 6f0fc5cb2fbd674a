/*
 * Contract for changing a password given only the old and new values, with the Result arriving
 * through the Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.Result;

import rx.Subscriber;

public interface ModifyPwdInteractor {

    void modifyPwd(String oldPwd, String newPwd, Subscriber<Result> subscriber);
}
