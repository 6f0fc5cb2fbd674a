/*
 * Contract for submitting profile details, where the Subscriber comes first, ahead of the seven
 * profile fields.
 */
package com.meldafen.interactor;

import com.meldafen.model.response.Result;

import rx.Subscriber;

public interface RegisterUserInfoInteractor {

    void registerUserInfo(Subscriber<Result> subscriber,String birthday,int gender,int height,int weight,String name,String mobile,String email
            );
}
