/*
 * Sets a new password for an account. validateParams checks only the new password and its repeat,
 * then passes the account, the old-password value and the new password to the interactor. The
 * reply subscriber is kept for onDestroy and shows a fixed success or failure text. A request
 * error shows a message about the verification code.
 */
package com.meldafen.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.PwdInteractor;
import com.meldafen.interactor.impl.PwdInteractorImpl;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.PwdPresenter;
import com.meldafen.view.ModifyPwdView;

import rx.Subscriber;

public class PwdPresenterImpl implements PwdPresenter {
    private Subscriber<Result> subscriber;
    private ModifyPwdView modifyPwdView;
    private PwdInteractor pwdInteractor;

    public PwdPresenterImpl(ModifyPwdView modifyPwdView) {
        this.modifyPwdView = modifyPwdView;
        pwdInteractor = new PwdInteractorImpl();
    }

    @Override
    public void validateParams(String accout, String oldPwd, String newPwd, String pwdAgain) {
        // The account and oldPwd are not checked here and are forwarded exactly as given.
        if (StringUtils.isEmpty(newPwd)) {
            modifyPwdView.showMessage("请输入密码");
        } else if (StringUtils.isEmpty(pwdAgain)) {
            modifyPwdView.showMessage("请再次输入密码");
        } else if (!newPwd.equals(pwdAgain)) {
            modifyPwdView.showMessage("两次输入的密码不一致");
        } else {
            modifyPwdView.showProgress();
            subscriber = getSubscriber();
            pwdInteractor.modifyPwd(accout, oldPwd, newPwd, subscriber);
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
                // The error text asks the user to confirm that the verification code was entered
                // correctly.
                modifyPwdView.showMessage("修改密码失败,请确认输入验证码正确");
            }

            @Override
            public void onNext(Result result) {
                modifyPwdView.hideProgress();
                if (result.getResult() == 1) {
                    modifyPwdView.showMessage("修改密码成功");
                    modifyPwdView.modifySuccess();
                } else {
                    // Any result other than 1 shows this fixed failure text; the server's message
                    // is not read.
                    modifyPwdView.showMessage("修改密码失败");
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Only the subscriber from the latest submit is held, so only that request is cancelled.
        if (subscriber != null && !subscriber.isUnsubscribed())
            subscriber.unsubscribe();
    }
}
