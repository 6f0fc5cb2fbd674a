/*
 * Contract for managing family members: listing them and deleting one, with each result delivered
 * through a Subscriber.
 */
package com.meldafen.interactor;

import com.meldafen.model.gbean.Member;
import com.meldafen.model.response.Result;

import java.util.List;

import rx.Subscriber;

public interface MemberManageInteractor {

    void fetchFamilyMemberList(Subscriber<List<Member>> subscriber);

    void deleteMember(Member member, Subscriber<Result> subscriber);
}
