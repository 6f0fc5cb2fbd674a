/*
 * Drives the cloud ECG list screen: CloudListView asks for a full, tagged, date or remark query,
 * and CloudInteractor runs it with an RxJava subscriber built here. Each query method sets isAll,
 * shows loading, replaces the subscriber field and starts one fetch. The subscriber's onNext
 * converts each EcgData into a CloudEcg, sorts the list newest first and pushes the counts and the
 * list to the view. Only full loads rewrite the CloudEcgDbHelper table and sum. onDestroy
 * unsubscribes the latest list and report subscribers if they are still active.
 */
package com.meldafen.presenter.impl;

import com.meldafen.EcgApplication;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.WLoger;
import com.meldafen.interactor.CloudInteractor;
import com.meldafen.interactor.impl.CloudInteractorImpl;
import com.meldafen.model.dbhelper.CloudEcgDbHelper;
import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.response.GetFileListResponse;
import com.meldafen.model.response.GetHolterReportResponse;
import com.meldafen.presenter.RecordListPresenter;
import com.meldafen.view.CloudListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * Description：云心电数据实现
 */
public class CloudPresenterImpl implements RecordListPresenter<CloudEcg> {

    /**
     * cloud列表界面
     */
    private CloudListView cloudListView;

    /**
     * cloud处理类
     */
    private CloudInteractor cloudInteractor;

    /**
     * 列表请求订阅
     */
    private Subscriber<GetFileListResponse> subscriber;

    /**
     * 报表请求订阅
     */
    private Subscriber<List<GetHolterReportResponse.HolterReport>> reportSubscriber;

    /**
     * Compares rhs to lhs, which reverses natural date order; a record collected at 10:00 sorts
     * ahead of one collected at 09:00.
     */
    private Comparator<CloudEcg> comparator = new Comparator<CloudEcg>() {
        @Override
        public int compare(CloudEcg lhs, CloudEcg rhs) {
            return rhs.getCollectTime().compareTo(lhs.getCollectTime());
        }
    };

    /**
     * Record count of the last successful full load, starting at 0. Filtered loads leave it alone,
     * so the header shows the total next to the filtered count.
     */
    private int sum;
    /**
     * When true, the next list result also overwrites sum and the stored cloud table.
     */
    private boolean isAll;

    /**
     * Builds its own CloudInteractorImpl; every subscriber callback writes to the view held here.
     */
    public CloudPresenterImpl(CloudListView cloudListView) {
        this.cloudListView = cloudListView;
        cloudInteractor = new CloudInteractorImpl();
    }

    @Override
    public void initialized() {
        // Views are built before loading is shown and before any response can reach
        // updateListView.
        cloudListView.initializeViews();
        isAll = true;
        cloudListView.showLoading("加载中");
        subscriber = getHolterEcgResponseSubscriber();
        cloudInteractor.fetchCloudAll(subscriber);
    }

    @Override
    public void updateBySortAll() {
        // isAll is read when a response arrives, not when the request starts, so the latest query
        // call decides how every pending list response is handled.
        isAll = true;
        cloudListView.showLoading("加载中");
        // A new subscriber per call replaces the field, so onDestroy can only unsubscribe the most
        // recent one.
        subscriber = getHolterEcgResponseSubscriber();
        cloudInteractor.fetchCloudAll(subscriber);
    }

    @Override
    public void updateBySortTagged() {
        // With isAll false, the tagged result is shown, but the stored table and sum stay as the
        // last full load left them.
        isAll = false;
        cloudListView.showLoading("加载中");
        subscriber = getHolterEcgResponseSubscriber();
        cloudInteractor.fetchCloudTagged(subscriber);
    }

    @Override
    public void updateBySort(Date date) {
        isAll = false;
        cloudListView.showLoading("加载中");
        subscriber = getHolterEcgResponseSubscriber();
        cloudInteractor.fetchCloudByDate(date, subscriber);
    }

    @Override
    public void updateBySortRemark(String remark) {
        isAll = false;
        cloudListView.showLoading("加载中");
        subscriber = getHolterEcgResponseSubscriber();
        cloudInteractor.fetchCloudByRemark(remark, subscriber);
    }

    @Override
    public void fetchReport(int patientId, int holteReportId) {
        // Loading is hidden again only by the report subscriber's onNext or onError, because its
        // onCompleted does nothing.
        cloudListView.showLoading("加载中");
        reportSubscriber = getReportSubscriber();
        cloudInteractor.fetchReport(patientId, holteReportId, reportSubscriber);
    }

    @Override
    public void deleteHolter(CloudEcg cloudEcg) {

    }

    @Override
    public void uploadReport(CloudEcg cloudEcg) {

    }

    @Override
    public void onDestroy() {
        // The null check covers the case where no fetch has started yet; isUnsubscribed skips a
        // subscriber that has already been released.
        if (null != subscriber && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        if (null != reportSubscriber && !reportSubscriber.isUnsubscribed()) {
            reportSubscriber.unsubscribe();
        }
    }

    /**
     * @return 云列表订阅
     */
    private Subscriber<GetFileListResponse> getHolterEcgResponseSubscriber() {
        return new Subscriber<GetFileListResponse>() {
            @Override
            public void onCompleted() {
                // Loading is hidden here on success; onNext does not hide it.
                cloudListView.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list and header are left unchanged, and only a network-error
                // message is shown.
                cloudListView.hideLoading();
                cloudListView.showMessage("网络异常！");
            }

            @Override
            public void onNext(GetFileListResponse getHolterEcgResponse) {
                // Starts empty, so a reply whose result is not 1 still reaches the view, as an
                // empty list with a count of 0.
                List<CloudEcg> cloudEcgs = new ArrayList<>();
                if (getHolterEcgResponse.getResult() == 1) {
                    List<GetFileListResponse.EcgData> list = getHolterEcgResponse.getList();
                    //更新本地: only a full list replaces the stored table, a filtered one would
                    // leave just its subset there.
                    if (isAll) {
                        // Clearing runs before the loop inserts, so afterwards the table holds
                        // exactly this response's records.
                        CloudEcgDbHelper.getInstance(EcgApplication.context()).deleteAll();
                    }
                    for (GetFileListResponse.EcgData ecgData : list) {
                        CloudEcg cloudEcg = new CloudEcg();
                        // String concatenation turns the int fid into its decimal text.
                        cloudEcg.setFid("" + ecgData.getFid());

                        cloudEcg.setChs(StringUtils.toInt(ecgData.getChannel(), 1));

                        // Any exception from parsing the server time falls back to the current
                        // time, so the record is kept and sorts as the newest.
                        try {
                            cloudEcg.setCollectTime(DateUtils.convertServerDate(
                                    ecgData.getCollectTime()));
                        } catch (Exception e) {
                            cloudEcg.setCollectTime(new java.util.Date());
                        }

                        cloudEcg.setConsultResult(ecgData.getConsultResult());
                        cloudEcg.setDGSResult(ecgData.getDGSResult());
                        cloudEcg.setFileKey(ecgData.getFileKey());
                        cloudEcg.setHeartRate(ecgData.getHeartRate());
                        cloudEcg.setRemark(ecgData.getRemark());
                        cloudEcg.setFileName(ecgData.getFileName());

                        cloudEcg.setFileCode(ecgData.getFileCode());
                        // The server's int status becomes the CloudEcg isApply value.
                        cloudEcg.setIsApply(ecgData.getStatus());

                        cloudEcg.setLength(ecgData.getLength());
                        cloudEcg.setNormalECG(ecgData.getNormalECG());
                        cloudEcg.setUserID(ecgData.getUserID());
                        // One insert per record, only on full loads, matching the deleteAll done
                        // before the loop.
                        if (isAll) {
                            CloudEcgDbHelper.getInstance(EcgApplication.context()).insert(cloudEcg);
                        }
                        cloudEcgs.add(cloudEcg);
                    }
                    // Sorting happens after all records are converted, using the newest-first
                    // comparator.
                    Collections.sort(cloudEcgs, comparator);
                    if (isAll) {
                        // For example, a full load of 30 records sets sum to 30; a later tagged
                        // load of 5 then shows 30 and 5 in the header.
                        sum = cloudEcgs.size();
                    }
                }
                //更新
                cloudListView.setHeadText(sum, cloudEcgs.size());
                cloudListView.updateListView(cloudEcgs);
            }
        };
    }

    /**
     * @return 报告订阅
     */
    private Subscriber<List<GetHolterReportResponse.HolterReport>> getReportSubscriber() {
        // Report results are not passed on to the view; these callbacks only hide loading or log
        // the error.
        return new Subscriber<List<GetHolterReportResponse.HolterReport>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cloudListView.hideLoading();
                // The error goes to WLoger only, with no message to the user, unlike list errors.
                WLoger.debug("report error:" + e.getMessage());
            }

            @Override
            public void onNext(List<GetHolterReportResponse.HolterReport> reportList) {
                cloudListView.hideLoading();
            }
        };
    }
}
