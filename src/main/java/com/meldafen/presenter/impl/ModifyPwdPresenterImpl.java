/*
 * Changes a password. validateParams checks the three inputs in order and stops at the first
 * problem. Only when all three are filled and the two new entries match does it show progress and
 * send the old and new passwords through the interactor. The reply subscriber is kept in a field
 * so onDestroy can cancel it; it hides progress and shows either success or the server's message.
 */
package com.meldafen.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.ModifyPwdInteractor;
import com.meldafen.interactor.impl.ModifyPwdInteractorImpl;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.ModifyPwdPresenter;
import com.meldafen.view.ModifyPwdView;

import rx.Subscriber;

/**
 * 描述:修改密码
 *
 */

public class ModifyPwdPresenterImpl implements ModifyPwdPresenter {
    private Subscriber<Result> subscriber;
    private ModifyPwdView modifyPwdView;
    private ModifyPwdInteractor modifyPwdInteractor;

    public ModifyPwdPresenterImpl(ModifyPwdView modifyPwdView) {
        this.modifyPwdView = modifyPwdView;
        modifyPwdInteractor = new ModifyPwdInteractorImpl();
    }

    @Override
    public void initlize() {
        modifyPwdView.initializeViews();
    }

    @Override
    public void validateParams(String oldPwd, String newPwd, String pwdAgain) {
        if (StringUtils.isEmpty(oldPwd)) {
            modifyPwdView.showMessage("请输入旧密码");
        } else if (StringUtils.isEmpty(newPwd)) {
            modifyPwdView.showMessage("请输入新密码");
        } else if (StringUtils.isEmpty(pwdAgain)) {
            modifyPwdView.showMessage("请再次输入新密码");
        } else if (!newPwd.equals(pwdAgain)) {
            // The match uses equals, which is exact and case-sensitive, so "Abc" and "abc" are
            // treated as different.
            modifyPwdView.showMessage("两次输入的密码不一致");
        } else {
            modifyPwdView.showProgress();
            subscriber = getSubscriber();
            modifyPwdInteractor.modifyPwd(oldPwd, newPwd, subscriber);
        }
    }

    private Subscriber<Result> getSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                modifyPwdView.hideProgress();
                modifyPwdView.showMessage("网络异常,修改密码失败");
            }

            @Override
            public void onNext(Result updatePwdResponse) {
                modifyPwdView.hideProgress();
                // Only a result of exactly 1 counts as success and calls modifySuccess after the
                // message.
                if (updatePwdResponse.getResult() == 1) {
                    modifyPwdView.showMessage("修改密码成功");
                    modifyPwdView.modifySuccess();
                } else {
                    String msg = updatePwdResponse.getMsg();
                    // A null or empty server message falls back to the generic failure text.
                    if (StringUtils.isEmpty(msg)) {
                        msg = "修改密码失败";
                    }
                    modifyPwdView.showMessage(msg);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Only the subscriber from the latest submit is cancelled.
        if (subscriber != null && !subscriber.isUnsubscribed())
            subscriber.unsubscribe();
    }
}
