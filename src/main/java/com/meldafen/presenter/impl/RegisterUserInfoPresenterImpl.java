/*
 * Validates a profile form of name, birthday, gender, height and weight. When all of these are
 * filled, it sends the form through RegisterUserInfoInteractorImpl with a subscriber that reports
 * success or a save failure to RegisterUserInfoView. The subscriber field links
 * validateUpdateUserInfo to onDestroy, which cancels the latest request.
 */
package com.meldafen.presenter.impl;

import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.RegisterUserInfoInteractor;
import com.meldafen.interactor.impl.RegisterUserInfoInteractorImpl;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.RegisterUserInfoPresenter;
import com.meldafen.view.RegisterUserInfoView;

import rx.Subscriber;

public class RegisterUserInfoPresenterImpl implements RegisterUserInfoPresenter{
    private Subscriber<Result> subscriber;
    private RegisterUserInfoView registerUserInfoView;
    private RegisterUserInfoInteractor registerUserInfoInteractor;

    public RegisterUserInfoPresenterImpl(RegisterUserInfoView registerUserInfoView) {
        this.registerUserInfoView = registerUserInfoView;
        this.registerUserInfoInteractor = new RegisterUserInfoInteractorImpl();
    }

    /**
     * Gender must be at least 1, so 0 or a negative value means none was chosen. Height and weight
     * are rejected only when exactly 0. Mobile and email are not checked and pass through as
     * given. Note that registerUserInfo takes the subscriber first and the name after weight.
     */
    @Override
    public void validateUpdateUserInfo(String name, String birthday, int gender, int height, int weight, String mobile, String email) {
        if (StringUtils.isEmpty(name)) {
            registerUserInfoView.showMessage("请填写姓名");
        } else if (StringUtils.isEmpty(birthday)) {
            registerUserInfoView.showMessage("请选择出生日期");
        } else if (gender < 1) {
            registerUserInfoView.showMessage("请选择性别");
        } else if (height == 0) {
            registerUserInfoView.showMessage("请填写身高");
        } else if (weight == 0) {
            registerUserInfoView.showMessage("请填写体重");
        } else {
            registerUserInfoView.showProgress();
            subscriber = updatePatientInfoResponseSubscriber();
            registerUserInfoInteractor.registerUserInfo(subscriber, birthday, gender, height, weight, name, mobile, email);
        }
    }

    /**
     * Unsubscribes the latest save request if it is still active, so a late response cannot update
     * a destroyed view.
     */
    @Override
    public void onDestroy() {
        if ((subscriber != null) && (!subscriber.isUnsubscribed())) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<Result> updatePatientInfoResponseSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {
                registerUserInfoView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                registerUserInfoView.showMessage("网络异常，请重试");
                registerUserInfoView.hideProgress();
            }

            // Result code 1 counts as saved; any other code shows a generic retry message,
            // whatever text the server sent.
            @Override
            public void onNext(Result updatePatientInfoResponse) {
                registerUserInfoView.hideProgress();
                if (updatePatientInfoResponse.getResult() == 1) {
                    registerUserInfoView.registerUserInfoSuccess();
                } else {
                    registerUserInfoView.showMessage("保存失败，请重试");
                }
            }
        };
    }
}
