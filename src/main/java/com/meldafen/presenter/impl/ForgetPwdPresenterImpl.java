/*
 * Asks ForgetPwdInteractor for a dynamic password and reports the outcome on ForgetPwdView. An
 * empty user name is stopped locally with a prompt and no request is made. Otherwise the view
 * shows loading, and a new subscriber is stored and handed to the interactor. Its callbacks
 * dismiss loading and show either the result or a failure. onDestroy unsubscribes the stored
 * subscriber while it is still active.
 */
package com.meldafen.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.ForgetPwdInteractor;
import com.meldafen.interactor.impl.ForgetPwdInteractorImpl;
import com.meldafen.model.response.ForgetPwdResponse;
import com.meldafen.presenter.ForgetPwdPresenter;
import com.meldafen.view.ForgetPwdView;

import rx.Subscriber;

public class ForgetPwdPresenterImpl implements ForgetPwdPresenter {

    /**
     * forgetView
     */
    private ForgetPwdView forgetPwdView;
    /**
     * interactor
     */
    private ForgetPwdInteractor forgetPwdInteractor;
    /**
     * subscriber
     */
    private Subscriber<ForgetPwdResponse> subscriber;

    public ForgetPwdPresenterImpl(ForgetPwdView forgetPwdView) {
        this.forgetPwdView = forgetPwdView;
        forgetPwdInteractor = new ForgetPwdInteractorImpl();
    }

    @Override
    public void forgetPwd(String username) {
        // No loading indicator or network call happens when StringUtils.isEmpty reports the input
        // empty.
        if (StringUtils.isEmpty(username)) {
            forgetPwdView.showMessage("请输入手机号码");
        } else {
            forgetPwdView.loading("加载中");
            // Kept in the field so onDestroy can cancel it; a second call replaces the earlier
            // one.
            subscriber = getSubscriber();
            forgetPwdInteractor.forgetPwd(username, subscriber);
        }
    }

    @Override
    public void onDestroy() {
        if (null != subscriber && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<ForgetPwdResponse> getSubscriber() {
        return new Subscriber<ForgetPwdResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Loading is dismissed in both onError and onNext, since onCompleted does nothing.
                forgetPwdView.dismissLoading();
                forgetPwdView.showMessage("网络异常，获取动态密码失败");
            }

            @Override
            public void onNext(ForgetPwdResponse forgetPwdResponse) {
                forgetPwdView.dismissLoading();
                // Only a result of 1 shows the sent notice and calls success(); any other value
                // shows the failure text.
                if (forgetPwdResponse.getResult() == 1) {
                    forgetPwdView.showMessage("动态密码已发送至您的手机，请输入动态密码进行验证");
                    forgetPwdView.success();
                } else {
                    forgetPwdView.showMessage("获取动态密码失败");
                }

            }
        };
    }
}
