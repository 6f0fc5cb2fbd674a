/*
 * Checks the member's name, shows a loading state and hands the member to UserInfoInteractorImpl
 * with a fresh subscriber. That subscriber later clears the loading state and turns the Result
 * into a message, and on success it calls vSuccess. Only the subscriber of the most recent save is
 * kept, and onDestroy cancels it.
 */
package com.meldafen.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.UserInfoInteractor;
import com.meldafen.interactor.impl.UserInfoInteractorImpl;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.UserInfoPresenter;
import com.meldafen.view.UserInfoManageView;

import rx.Subscriber;

/**
 * Adds a family member or updates a member's profile; results reach the view through one
 * subscriber.
 */
public class UserInfoPresenterImpl implements UserInfoPresenter {
    /**
     * Replaced on every save, so it refers to the latest request's subscriber.
     */
    private Subscriber<Result> subscriber;
    private UserInfoManageView userInfoManageView;
    private UserInfoInteractor userInfoInteractor;

    public UserInfoPresenterImpl(UserInfoManageView userInfoManageView) {
        this.userInfoManageView = userInfoManageView;
        this.userInfoInteractor = new UserInfoInteractorImpl();
    }

    @Override
    public void addFamilyMember(Member member) {
        // A blank name stops here with a message, before any loading state or network call, so
        // nothing needs dismissing.
        if (StringUtils.isEmpty(member.getName())) {
            userInfoManageView.showMessage("请填写姓名");
            return;
        }
        userInfoManageView.loading("保存中");
        subscriber = getSubscriber();
        userInfoInteractor.addFamilyMember(member, subscriber);
    }

    @Override
    public void updateUserInfo(Member member) {
        if (StringUtils.isEmpty(member.getName())) {
            userInfoManageView.showMessage("请填写姓名");
            return;
        }
        userInfoManageView.loading("保存中");
        subscriber = getSubscriber();
        userInfoInteractor.updateUserInfo(member, subscriber);
    }

    @Override
    public void initialized() {
        userInfoManageView.initializeViews();
    }

    @Override
    public void onDestroy() {
        // Cancelling keeps onNext and onError from touching a view that is being destroyed.
        if (subscriber != null && !subscriber.isUnsubscribed())
            subscriber.unsubscribe();
    }

    private Subscriber<Result> getSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                userInfoManageView.dismissLoading();
                userInfoManageView.showMessage("网络异常，请重试");
            }

            @Override
            public void onNext(Result result) {
                userInfoManageView.dismissLoading();
                // Only result 1 counts as success. Any other value shows the server's msg, or the
                // fallback save-failed text when msg is empty, and leaves the screen open.
                if (result.getResult() == 1) {
                    userInfoManageView.showMessage("保存成功");
                    userInfoManageView.vSuccess();
                } else {
                    String msg = result.getMsg();
                    userInfoManageView.showMessage(StringUtils.isEmpty(msg) ? "保存失败，请重试" : msg);
                }
            }
        };
    }
}
