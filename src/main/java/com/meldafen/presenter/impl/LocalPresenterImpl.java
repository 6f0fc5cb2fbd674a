/*
 * Drives a list of locally stored ECG records. Each refresh shows a loading indicator, builds a
 * fresh list subscriber, stores it in the shared field and hands it to the interactor. The
 * interactor's emitted list goes into the view together with a header count. Uploading a record
 * uses a separate subscriber: on result code "1" it copies the returned ID onto the record and
 * saves it through the database helper before telling the view. onDestroy cancels only the
 * subscriber held in the field, which is the one from the latest refresh.
 */
package com.meldafen.presenter.impl;

import com.meldafen.EcgApplication;
import com.meldafen.interactor.LocalInteractor;
import com.meldafen.interactor.impl.LocalInteractorImpl;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.RecordListPresenter;
import com.meldafen.view.LocalListView;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 描述:管理ecg局部显示实现
 *
 */

public class LocalPresenterImpl implements RecordListPresenter<LocalEcg> {
    /**
     * Reassigned on every refresh, so it refers to the most recent list request; earlier
     * subscribers can no longer be unsubscribed through it.
     */
    private Subscriber<List<LocalEcg>> subscriber;
    private LocalListView localListView;
    private LocalInteractor localInteractor;

    @Override
    public void initialized() {
        localListView.initializeViews();
        localListView.showLoading("加载中");
        // This subscriber is replaced at once, because updateBySortAll builds its own and shows
        // the loading indicator again.
        subscriber = getSubscriber();
        updateBySortAll();
    }

    @Override
    public void updateBySortAll() {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        // The list arrives in onNext of the subscriber built just above.
        localInteractor.fetchLocalAll(subscriber);
    }

    @Override
    public void updateBySortTagged() {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        localInteractor.fetchLocalAll(subscriber);
    }


    @Override
    public void updateBySortRemark(String remark) {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        localInteractor.fetchLocalRemark(remark, subscriber);
    }

    @Override
    public void updateBySort(Date date) {
        localListView.showLoading("加载中");
        subscriber = getSubscriber();
        localInteractor.fetchLocalDate(date, subscriber);
    }

    @Override
    public void onDestroy() {
        // The null check covers a call before any refresh has run; isUnsubscribed stops a second
        // unsubscribe.
        if (subscriber != null && !subscriber.isUnsubscribed())
            subscriber.unsubscribe();
    }

    public LocalPresenterImpl(LocalListView localListView) {
        this.localListView = localListView;
        // The interactor is created here rather than passed in, so each presenter owns its own
        // instance.
        this.localInteractor = new LocalInteractorImpl();
    }

    @Override
    public void fetchReport(int patientId, int heId) {
        localListView.showLoading("加载中");
    }

    @Override
    public void deleteHolter(LocalEcg localEcg) {

    }

    private Subscriber<List<LocalEcg>> getSubscriber() {
        return new Subscriber<List<LocalEcg>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading indicator is hidden, but the list stays as it was and no message is
                // shown.
                localListView.hideLoading();
            }

            @Override
            public void onNext(List<LocalEcg> localEcgs) {
                localListView.hideLoading();
                localListView.updateListView(localEcgs);
                // The header gets the interactor's datanum value and the size of this emitted
                // list; a list of 3 records passes 3 as the second argument.
                localListView.setHeadText(localInteractor.datanum(), localEcgs.size());
            }
        };
    }

    @Override
    public void uploadReport(final LocalEcg localEcg) {
        localListView.showLoading("正在上传");
        // A new upload subscriber is built for each call and is not stored, so onDestroy does not
        // cancel uploads.
        localInteractor.uploadEcg(localEcg, getUploadSubscriber(localEcg));
    }

    private Subscriber<Result> getUploadSubscriber(final LocalEcg localEcg) {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                localListView.hideLoading();
                localListView.showMessage("上传失败！");
            }

            @Override
            public void onNext(Result result) {
                // The code is compared against the string "1" with the literal first, so a null
                // code falls to the failure branch without throwing.
                if ("1".equals(result.getResultCode())) {
                    localEcg.setFid(result.getID());
                    // The record is written back with its server ID set before the view is told
                    // the upload succeeded.
                    LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
                    localListView.updateSuccess();
                    localListView.hideLoading();
                    localListView.showMessage("上传成功！");
                } else {
                    localListView.hideLoading();
                    localListView.showMessage("上传失败！");
                }
            }
        };
    }
}
