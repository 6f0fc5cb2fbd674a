/*
 * Contract for saving a Member, either as an update to the user's own profile or as a new family
 * member, with each call reporting a Result to the Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.gbean.Member;
import com.meldafen.model.response.Result;

import rx.Subscriber;

public interface UserInfoInteractor {

    void updateUserInfo(Member member, Subscriber<Result> subscriber);

    void addFamilyMember(Member member, Subscriber<Result> subscriber);
}
