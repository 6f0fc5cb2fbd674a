package com.meldafen.interactor;

import com.meldafen.model.response.Result;

import rx.Subscriber;

public interface RegisterUserInfoInteractor {

    /**
     * The subscriber comes first here, unlike every other interactor method.
     */
    void registerUserInfo(Subscriber<Result> subscriber,String userName,int gender,int age,int weight,String birthday,String phone,String address
            );
}
