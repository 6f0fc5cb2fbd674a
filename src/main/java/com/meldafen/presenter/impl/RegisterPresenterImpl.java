/*
 * Validates a registration form and, once every check passes, hands the account and password to
 * RegisterInteractorImpl along with a new RxJava Subscriber that reports back to the RegisterView.
 * The subscriber hides the progress indicator in each callback. When the result code is 1 it saves
 * the returned patient id, token and user id, plus the typed account, to the "zrq_share.pref"
 * preferences. Otherwise it shows the server message or a fallback. The subscriber field is what
 * ties validateRegister to onDestroy.
 */
package com.meldafen.presenter.impl;

import com.meldafen.EcgApplication;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.interactor.RegisterInteractor;
import com.meldafen.interactor.impl.RegisterInteractorImpl;
import com.meldafen.model.response.RegisterResponse;
import com.meldafen.presenter.RegisterPresenter;
import com.meldafen.view.RegisterView;

import rx.Subscriber;

/**
 * 注册Presenter
 */
public class RegisterPresenterImpl implements RegisterPresenter {

    /**
     * Holds only the subscriber of the latest register request; each successful validation
     * replaces it, and onDestroy acts on whatever it holds at that moment.
     */
    private Subscriber<RegisterResponse> subscriber;

    private RegisterView registerView;

    private RegisterInteractor registerInteractor;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
        this.registerInteractor = new RegisterInteractorImpl();
    }

    /**
     * 注册响应订阅者
     */
    private Subscriber<RegisterResponse> responseSubscriber(final String accout) {
        // The typed account (accout) is captured by the anonymous subscriber, so onNext can store
        // it under "account" next to the ids that come from the server.
        return new Subscriber<RegisterResponse>() {
            @Override
            public void onCompleted() {
                registerView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                registerView.hideProgress();
                registerView.showMessage("网络异常，请重试");
            }

            @Override
            public void onNext(RegisterResponse registerResponse) {
                registerView.hideProgress();
                // Only result code 1 counts as success; for example, code 0 with an empty msg
                // falls through to the fixed failure text.
                if (registerResponse.getResult() == 1) {
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "patientId", registerResponse.getID());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "token", registerResponse.getToken());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "userId", registerResponse.getUserID());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "account", accout);
                    registerView.registerSuccess();
                } else {
                    String msg = registerResponse.getMsg();
                    if (StringUtils.isEmpty(msg)) {
                        msg = "注册失败";
                    }
                    registerView.showMessage(msg);
                }
            }
        };
    }

    /**
     * Checks run in order and stop at the first failure, so an empty username is reported even if
     * the passwords also differ. The passwords are compared with equals, so a difference in case
     * or spacing counts as a mismatch.
     */
    @Override
    public void validateRegister(String username, String password, String affirmPassword) {
        if (StringUtils.isEmpty(username)) {
            registerView.showMessage("请输入账号");
        } else if (StringUtils.isEmpty(password)) {
            registerView.showMessage("请输入密码");
        } else if (StringUtils.isEmpty(affirmPassword)) {
            registerView.showMessage("请再次输入密码");
        } else if (!password.equals(affirmPassword)) {
            registerView.showMessage("两次输入密码不一致");
        } else {
            registerView.showProgress();
            subscriber = responseSubscriber(username);
            registerInteractor.register(username, password, subscriber);
        }
    }

    /**
     * Cancels the pending register request so its callbacks no longer reach the view; nothing
     * happens if no request was sent or it has already finished.
     */
    @Override
    public void onDestroy() {
        if ((subscriber != null) && (!subscriber.isUnsubscribed())) {
            subscriber.unsubscribe();
        }
    }
}
