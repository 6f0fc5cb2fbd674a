/*
 * Fetches patient info once through LeftInteractor when initialized, saves the name and gender to
 * preferences, then hands the patient info to LeftView. Errors are ignored, and a reply whose
 * result is not 1 changes nothing, so the view keeps its previous state. onDestroy unsubscribes
 * the pending request.
 */
package com.meldafen.presenter.impl;

import com.meldafen.EcgApplication;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.interactor.LeftInteractor;
import com.meldafen.interactor.impl.LeftInteractorImpl;
import com.meldafen.model.response.GetPatientInfoResponse;
import com.meldafen.presenter.Presenter;
import com.meldafen.view.LeftView;

import rx.Subscriber;

/**
 * desc:left界面
 */
public class LeftPresenterImpl implements Presenter {
    /**
     * leftView
     */
    private LeftView leftView;
    /**
     * interactor
     */
    private LeftInteractor leftInteractor;
    /**
     * getUserSubscriber
     */
    private Subscriber<GetPatientInfoResponse> subscriber;

    public LeftPresenterImpl(LeftView leftView) {
        this.leftView = leftView;
        leftInteractor = new LeftInteractorImpl();
    }

    @Override
    public void initialized() {
        subscriber = getPatientInfoResponseSubscriber();
        // Stored so onDestroy can cancel it if the screen is destroyed before the reply arrives.
        leftInteractor.getUserInfo(subscriber);
    }

    @Override
    public void onDestroy() {
        if (null != subscriber && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    private Subscriber<GetPatientInfoResponse> getPatientInfoResponseSubscriber() {
        return new Subscriber<GetPatientInfoResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GetPatientInfoResponse getPatientInfoResponse) {
                // The null check comes before getResult, so a null reply is skipped instead of
                // throwing.
                if (getPatientInfoResponse != null && getPatientInfoResponse.getResult() == 1) {
                    //获取信息，然后记到用户信息
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref",
                            "user_name", getPatientInfoResponse.getPatientInfo().getPatientName());
                    // Both values are written to zrq_share.pref under user_name and user_gender
                    // before the view is updated, so anything that reads those keys during
                    // initializeViews sees the new values.
                    PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref",
                            "user_gender", getPatientInfoResponse.getPatientInfo().getPatientSex());
                    // The view receives the whole patient info object, not only the two saved
                    // fields.
                    leftView.initializeViews(getPatientInfoResponse.getPatientInfo());
                }
            }
        };
    }
}
