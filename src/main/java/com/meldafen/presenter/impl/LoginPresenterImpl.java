/*
 * Handles sign-in as two chained requests. validateCredentials checks the inputs, saves the
 * account name, prepares two subscribers and starts the login call. A login reply with result 1
 * stores session values in the "zrq_share.pref" preferences and in UtilConstants.institBean, then
 * requests the patient profile and the family-member list. The profile reply fills a Users object,
 * sets Constant.users and more institBean fields, and only then reports success to the view. Both
 * stored subscribers are created before the login call, so the login reply can pass the profile
 * subscriber straight to the left interactor.
 */
package com.meldafen.presenter.impl;

import android.util.Log;

import com.meldafen.EcgApplication;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.WLoger;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.interactor.LeftInteractor;
import com.meldafen.interactor.LoginInteractor;
import com.meldafen.interactor.MemberManageInteractor;
import com.meldafen.interactor.impl.LeftInteractorImpl;
import com.meldafen.interactor.impl.LoginInteractorImpl;
import com.meldafen.interactor.impl.MemberManageInteractorImpl;
import com.meldafen.model.bean.PatientInfo;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.gbean.Users;
import com.meldafen.model.response.GetPatientInfoResponse;
import com.meldafen.model.response.LoginResponse;
import com.meldafen.presenter.LoginPresenter;
import com.meldafen.view.LoginView;

import java.util.List;

import rx.Subscriber;

/**
 * 描述:登录
 *
 */

public class LoginPresenterImpl implements LoginPresenter {
    /**
     * onDestroy unsubscribes this login subscriber and the patient-info one; the family-list
     * subscriber is not held for that.
     */
    private Subscriber<LoginResponse> subscriber;
    private LoginView loginView;
    private LeftInteractor leftInteractor;

    private LoginInteractor loginInteractor;
    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber;
    private Subscriber<GetPatientInfoResponse> lfsubscriber;
    private MemberManageInteractor memberManageInteractor;

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;

        // Each request in this class goes through one of these three interactors, all created
        // here.
        leftInteractor = new LeftInteractorImpl();
        loginInteractor = new LoginInteractorImpl();
        memberManageInteractor = new MemberManageInteractorImpl();
    }

    /**
     * Checks run in order and stop at the first failure, so an empty account hides any password
     * problem. No request is sent unless both inputs pass.
     */
    @Override
    public void validateCredentials(final String username, final String password) {
        //username validate
        if (StringUtils.isEmpty(username)) {
            loginView.showMessage("请输入账号");
        }
        //The password field is empty
        else if (StringUtils.isEmpty(password)) {
            loginView.showMessage("请输入密码");
        }
        //Start login
        else {
            // 登录开始
            loginView.showProgress();
            // The account is written before the request is sent, so it stays saved even if the
            // login fails.
            PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "account", username);
            subscriber = loginResponseSubscriber(username, password);
            // This must be set before the login call, because the login reply reads this field
            // when its onNext runs. Calling validateCredentials again replaces both subscriber
            // fields.
            getPatientInfoResponseSubscriber = getPatientInfoResponseSubscriber();
            loginInteractor.login(username, password, subscriber);
        }
    }

    @Override
    public void onDestroy() {
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        if (getPatientInfoResponseSubscriber != null && !getPatientInfoResponseSubscriber.isUnsubscribed()) {
            getPatientInfoResponseSubscriber.unsubscribe();
        }
    }


    /**
     * Username and password are captured so the reply handler can store them once the server
     * accepts them.
     */
    private Subscriber<LoginResponse> loginResponseSubscriber(final String username, final String password) {
        return new Subscriber<LoginResponse>() {
            @Override
            public void onCompleted() {
                //if complete then hide progress
                loginView.hideProgress();
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged twice, through WLoger and Android Log, before the network
                // message is shown.
                WLoger.debug(e.getMessage());
                Log.e("hjjjjj", "88888888", e);
                loginView.hideProgress();
                loginView.showMessage("网络异常，请重试");
            }

            @Override
            public void onNext(LoginResponse loginResponse) {
                loginView.hideProgress();
                // Only a result of exactly 1 counts as success; any other value goes to the
                // message branch.
                if (loginResponse.getResult() == 1) {
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "has_login", true);
                    // The reply's ID is saved here as patientId and is also set as the fid on
                    // institBean below, so both hold the same value.
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "patientId", loginResponse.getID());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "token", loginResponse.getToken());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "userId", loginResponse.getUserID());

                    UtilConstants.institBean.setFid(loginResponse.getID());
                    UtilConstants.institBean.setUserID(loginResponse.getUserID());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "uName", username);
                    // The account and password are kept both in preferences and in the static
                    // UtilConstants fields.
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "uPwd", password);
                    UtilConstants.uName = username;
                    UtilConstants.uPwd = password;
                    // loginView.loginSuccess is called only from the patient-info reply. If that
                    // request fails or returns a result other than 1, the view shows a message.
                    leftInteractor.getUserInfo(getPatientInfoResponseSubscriber);
                    // The reply to this request goes to a subscriber whose callbacks do nothing,
                    // so the member list is not used here.
                    memberManageInteractor.fetchFamilyMemberList(getSubscriber());

                } else {
                    String msg = loginResponse.getMsg();
                    // A null or empty server message falls back to the generic login-failure text.
                    if (StringUtils.isEmpty(msg)) {
                        msg = "登录失败";
                    }
                    loginView.showMessage(msg);
                }
            }
        };
    }

    /**
     * Each of the three callbacks is empty, so emissions and errors are ignored.
     */
    private Subscriber<List<Member>> getSubscriber() {
        return new Subscriber<List<Member>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Member> members) {
            }
        };
    }

    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber() {
        return new Subscriber<GetPatientInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A profile failure after a successful login leaves the session values already
                // written to preferences and institBean in place.
                loginView.showMessage("网络异常，请重试");
            }

            @Override
            public void onNext(GetPatientInfoResponse getPatientInfoResponse) {
                if (getPatientInfoResponse != null && getPatientInfoResponse.getResult() == 1) {
                    PatientInfo patientInfo = getPatientInfoResponse.getPatientInfo();
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "user_name", patientInfo.getPatientName());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "user_gender", patientInfo.getPatientSex());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "user_birthday", patientInfo.getBirthday());
                    WLoger.debug(patientInfo.toString());

                    Users user = new Users();
                    user.setPatientId(patientInfo.getPatientId());
                    user.setUserID(patientInfo.getUserID());
                    user.setBirthday(patientInfo.getBirthday());
                    // The token is read back from preferences, where the login reply wrote it
                    // before starting this request.
                    user.setToken(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token"));
                    user.setEmail(patientInfo.getEmail());
                    // Height and weight become strings by concatenation with an empty string.
                    user.setHeight(patientInfo.getHeight() + "");
                    user.setWeight(patientInfo.getWeight() + "");
                    user.setMobile(patientInfo.getMobile());
                    user.setEmail(patientInfo.getEmail());
                    user.setPatientAccount(patientInfo.getPatientAccount());
                    user.setPatientName(patientInfo.getPatientName());
                    user.setPatientSex(patientInfo.getPatientSex());
                    user.setPicturePath(patientInfo.getPicturePath());
                    user.setOrgID(patientInfo.getOrgID());
                    user.setOrgName(patientInfo.getOrgName());
                    // The parent ID is set to the patient's own ID, and the type is set to 1 for
                    // the signed-in account.
                    user.setParentId(patientInfo.getPatientId());
                    user.setType(1);
                    // From here on, any code reading the static Constant.users sees this user.
                    Constant.users = user;

                    UtilConstants.institBean.setUserID(patientInfo.getUserID());
                    UtilConstants.institBean.setUserName(patientInfo.getPatientName());
                    UtilConstants.institBean.setSex(patientInfo.getPatientSex());
                    // The age is derived from the birthday string by DateUtils.getAge.
                    UtilConstants.institBean.setAge(DateUtils.getAge(patientInfo.getBirthday()));
                    // loginSuccess runs last, after preferences, Constant.users and institBean are
                    // all filled.
                    loginView.loginSuccess();
                } else {
                    loginView.showMessage("登录失败");
                }
            }
        };
    }
}
