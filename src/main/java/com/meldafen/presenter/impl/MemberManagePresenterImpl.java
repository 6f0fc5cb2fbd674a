/*
 * Lists and deletes family members. update shows a loading indicator, stores a fresh list
 * subscriber in the field and asks the interactor for the list, which the subscriber passes on to
 * the view. deleteMember builds a subscriber for each call that dismisses the loading indicator
 * and, on result code "1", removes the member from the view. onDestory cancels only the stored
 * list subscriber.
 */
package com.meldafen.presenter.impl;

import com.meldafen.core.utils.WLoger;
import com.meldafen.interactor.MemberManageInteractor;
import com.meldafen.interactor.impl.MemberManageInteractorImpl;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.MemberManagePresenter;
import com.meldafen.view.MemberManageView;

import java.util.List;

import rx.Subscriber;

public class MemberManagePresenterImpl implements MemberManagePresenter {
    private Subscriber<List<Member>> subscriber;
    private MemberManageView memberManageView;
    private MemberManageInteractor memberManageInteractor;


    public MemberManagePresenterImpl(MemberManageView memberManageView) {
        this.memberManageView = memberManageView;
        this.memberManageInteractor = new MemberManageInteractorImpl();

    }

    @Override
    public void initialized() {
        memberManageView.initializeViews();
    }

    @Override
    public void update() {
        memberManageView.loading("加载中");
        subscriber = getSubscriber();
        // Only the latest list subscriber is kept, so an earlier request still running cannot be
        // cancelled through the field.
        memberManageInteractor.fetchFamilyMemberList(subscriber);

    }

    @Override
    public void onDestory() {
        // The null check covers onDestory before any update; isUnsubscribed stops a second
        // unsubscribe.
        if (subscriber != null && !subscriber.isUnsubscribed())
            subscriber.unsubscribe();
    }

    @Override
    public void deleteMember(Member member) {
        // No loading indicator is shown here, yet the reply dismisses one. The delete subscriber
        // is not stored, so onDestory does not cancel it.
        memberManageInteractor.deleteMember(member,getDelteSubscriber(member));
    }

    private Subscriber<List<Member>> getSubscriber() {
        return new Subscriber<List<Member>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                memberManageView.dismissLoading();
                memberManageView.showMessage("网络异常，加载错误");
            }

            @Override
            public void onNext(List<Member> members) {
                // The list size is logged before the view is updated.
                WLoger.debug("member size:" + members.size());
                memberManageView.dismissLoading();
                memberManageView.update(members);
            }
        };
    }

    private Subscriber<Result> getDelteSubscriber(final Member member) {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                memberManageView.dismissLoading();
                memberManageView.showMessage("网络异常，删除失败");
            }

            @Override
            public void onNext(Result result) {
                memberManageView.dismissLoading();
                // Success means a result code equal to "1" as a string; with any other code the
                // member stays in the view and the failure text is shown.
                if (result.getResultCode().equals("1")) {
                    memberManageView.showMessage("删除成功");
                    // The view removes the member object captured when the delete request was
                    // made.
                    memberManageView.delelteMember(member);
                } else {
                    memberManageView.showMessage("删除失败");
                }
            }
        };
    }
}
