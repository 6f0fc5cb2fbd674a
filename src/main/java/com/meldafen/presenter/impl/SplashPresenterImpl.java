package com.meldafen.presenter.impl;

import android.content.Context;

import com.meldafen.EcgApplication;
import com.meldafen.common.Constant;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.interactor.SplashInteractor;
import com.meldafen.interactor.impl.SplashInteractorImpl;
import com.meldafen.model.bean.PatientInfo;
import com.meldafen.model.dbhelper.MemberDbHelper;
import com.meldafen.model.gbean.Member;
import com.meldafen.model.gbean.Users;
import com.meldafen.model.response.FamilyMember;
import com.meldafen.model.response.GetFamilyResponse;
import com.meldafen.model.response.GetPatientInfoResponse;
import com.meldafen.model.response.GetVersionInfoResponse;
import com.meldafen.presenter.Presenter;
import com.meldafen.view.SplashView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SplashPresenterImpl implements Presenter {

    private Context mContext = null;
    private SplashView mSplashView = null;
    private SplashInteractor mSplashInteractor = null;

    private int count = 0;
    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber;
    private Subscriber<GetFamilyResponse> familyMemberSubscriber;
    private Subscriber<GetVersionInfoResponse> versionInfoResponseSubscriber;

    /**
     * Only splashView is null-checked; context is stored as given and later passed to
     * getVersionName and getCopyright. Each subscriber is created once here, and an RxJava
     * Subscriber stays unsubscribed once onDestroy has run.
     */
    public SplashPresenterImpl(SplashView splashView, Context context) {
        if (splashView == null) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.mSplashView = splashView;
        this.mContext = context;
        this.mSplashInteractor = new SplashInteractorImpl();
        getPatientInfoResponseSubscriber = getPatientInfoResponseSubscriber();
        familyMemberSubscriber = familyMemberSubscriber();
        versionInfoResponseSubscriber = getVersionInfoResponseSubscriber();
    }

    @Override
    public void initialized() {
        mSplashInteractor.synUserInfo(getPatientInfoResponseSubscriber);
        mSplashInteractor.synFamilyMember(familyMemberSubscriber);
        mSplashInteractor.getApkVersionInfo(versionInfoResponseSubscriber);
        mSplashView.initializeViews(mSplashInteractor.getVersionName(mContext), mSplashInteractor.getCopyright(mContext));
        mSplashView.waitForAWhile();
    }

    /**
     * 获取用户信息订阅者
     */
    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber() {
        // Completion and errors are ignored, so a failed profile sync leaves earlier preferences
        // and Constant.users as they were.
        return new Subscriber<GetPatientInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetPatientInfoResponse getPatientInfoResponse) {
                // On result 1 the profile goes to three places: name, gender and birthday to
                // preferences, a full Users object to Constant.users, and name, sex and age to
                // UtilConstants.institBean.
                if (getPatientInfoResponse.getResult() == 1) {
                    PatientInfo patientInfo = getPatientInfoResponse.getPatientInfo();

                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "user_name", patientInfo.getPatientName());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "user_gender", patientInfo.getPatientSex());
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "user_birthday", patientInfo.getBirthday());

                    final Users users = new Users();
                    users.setPatientId(patientInfo.getPatientId());
                    users.setUserID(patientInfo.getUserID());
                    users.setBirthday(patientInfo.getBirthday());
                    // The token is not part of this response; it is read back from the "token"
                    // preference that RegisterPresenterImpl writes after a successful
                    // registration.
                    users.setToken(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "token"));
                    users.setEmail(patientInfo.getEmail());
                    // Height and weight become strings by concatenation with "", e.g. a height of
                    // 170 is stored as "170".
                    users.setHeight(patientInfo.getHeight() + "");
                    users.setWeight(patientInfo.getWeight() + "");
                    users.setMobile(patientInfo.getMobile());
                    users.setEmail(patientInfo.getEmail());
                    users.setPatientAccount(patientInfo.getPatientAccount());
                    users.setPatientName(patientInfo.getPatientName());
                    users.setPatientSex(patientInfo.getPatientSex());
                    users.setPicturePath(patientInfo.getPicturePath());
                    users.setOrgID(patientInfo.getOrgID());
                    users.setOrgName(patientInfo.getOrgName());
                    users.setParentId(patientInfo.getPatientId());
                    users.setType(1);
                    // A static shared across the app; readers see this Users object only after
                    // this callback has run.
                    Constant.users = users;

                    UtilConstants.institBean.setUserName(patientInfo.getPatientName());
                    UtilConstants.institBean.setSex(patientInfo.getPatientSex());
                    int age = DateUtils.getAge(patientInfo.getBirthday());
                    UtilConstants.institBean.setAge(age);
                }
            }
        };
    }

    /**
     * 同步家庭成员
     */
    private Subscriber<GetFamilyResponse> familyMemberSubscriber() {
        return new Subscriber<GetFamilyResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetFamilyResponse getFamilyResponse) {
                // On result 1 the member table is cleared first and then refilled from the
                // response, so it ends up matching the server list. Any other result keeps the old
                // rows.
                if (getFamilyResponse.getResult() == 1) {
                    List<FamilyMember> familyMembers = getFamilyResponse.getFamilyMemberList();
                    MemberDbHelper.getInstance(EcgApplication.context()).deleteAll();
                    List<Member> members = new ArrayList<>();
                    // Each FamilyMember is copied into a Member, with patientSex mapped to gender
                    // and patientName to name, and inserted into the table right away.
                    for (FamilyMember familyMember : familyMembers) {
                        Member member = new Member();
                        member.setBirthday(familyMember.getBirthday());
                        member.setEmail(familyMember.getEmail());
                        member.setFid(familyMember.getFid());
                        member.setGender(familyMember.getPatientSex());
                        member.setHeight(familyMember.getHeight());
                        member.setWeight(familyMember.getWeight());
                        member.setMobile(familyMember.getMobile());
                        member.setName(familyMember.getPatientName());
                        member.setPicturePath(familyMember.getPicturePath());
                        MemberDbHelper.getInstance(EcgApplication.context()).insert(member);
                    }
                }
            }
        };
    }

    /**
     * 软件版本信息订阅者
     */
    private Subscriber<GetVersionInfoResponse> getVersionInfoResponseSubscriber() {
        return new Subscriber<GetVersionInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetVersionInfoResponse getVersionInfoResponse) {
                // The version string is turned into an int by StringUtils.toInt and stored with
                // the APK path and force-update flag; e.g. "12" is saved as 12.
                if (getVersionInfoResponse.getResult() == 1) {
                    int version = StringUtils.toInt(getVersionInfoResponse.getVersion());
                    String path = getVersionInfoResponse.getApkPath();
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "key_apk_version", version);
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "key_apk_path", path);
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "key_isForceUpdate", getVersionInfoResponse.getIsForceUpdate());
                }
            }
        };
    }

    /**
     * Cancels each of the three syncs that is still active, so their callbacks stop writing
     * preferences, Constant.users and the member table once the splash is gone.
     */
    @Override
    public void onDestroy() {
        if (getPatientInfoResponseSubscriber != null && !getPatientInfoResponseSubscriber.isUnsubscribed()) {
            getPatientInfoResponseSubscriber.unsubscribe();
        }
        if (familyMemberSubscriber != null && !familyMemberSubscriber.isUnsubscribed()) {
            familyMemberSubscriber.unsubscribe();
        }
        if (versionInfoResponseSubscriber != null && !versionInfoResponseSubscriber.isUnsubscribed()) {
            versionInfoResponseSubscriber.unsubscribe();
        }
    }
}
