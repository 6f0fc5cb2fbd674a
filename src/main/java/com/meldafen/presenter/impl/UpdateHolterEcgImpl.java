/*
 * Serves a list of cloud ECG records. Each action shows a loading indicator on CloudListView,
 * builds a fresh subscriber and passes it with the record to CloudInteractorImpl to update, delete
 * or download it. Update and delete share updateSubscriber, download has its own field, and
 * onDestory cancels whatever those two fields hold. Every subscriber hides the loading indicator
 * in onError and onNext rather than onCompleted. A successful remark update or delete also calls
 * updateSuccess. A successful download first writes the record into the LocalEcg table and then
 * calls downloadSuccess.
 */
package com.meldafen.presenter.impl;

import com.meldafen.EcgApplication;
import com.meldafen.interactor.CloudInteractor;
import com.meldafen.interactor.impl.CloudInteractorImpl;
import com.meldafen.model.dbhelper.LocalEcgDbHelper;
import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.gbean.LocalEcg;
import com.meldafen.model.response.Result;
import com.meldafen.presenter.UpdateHolterEcg;
import com.meldafen.view.CloudListView;

import rx.Subscriber;

public class UpdateHolterEcgImpl implements UpdateHolterEcg {

    /**
     * Two fields because the result types differ: download emits a Boolean, and update and delete
     * emit a Result.
     */
    private Subscriber<Boolean> downloadLocalSubscriber;
    private Subscriber<Result> updateSubscriber;
    private CloudListView cloudListView;
    private CloudInteractor cloudInteractor;

    public UpdateHolterEcgImpl(CloudListView holterCloudListView) {
        this.cloudListView = holterCloudListView;
        this.cloudInteractor = new CloudInteractorImpl();
    }

    /**
     * Sends the record with its new remark. On result 1 the view gets updateSuccess as well as a
     * success message, which lets it refresh the list.
     */
    @Override
    public void updateRemark(CloudEcg holterECG, String remark) {
        cloudListView.showLoading("加载中");
        updateSubscriber = getSubscriber();
        cloudInteractor.updateCloudEcg(holterECG, remark, updateSubscriber);
    }

    /**
     * Uses the same updateCloudEcg call as updateRemark, but with a null remark and a subscriber
     * that only shows a message and does not call updateSuccess.
     */
    @Override
    public void updateTagged(CloudEcg holterECG, boolean isTagged) {
        cloudListView.showLoading("加载中");
        updateSubscriber = getTaggedSubscriber();
        cloudInteractor.updateCloudEcg(holterECG, null, updateSubscriber);
    }

    /**
     * Deletion reuses updateSubscriber, so starting a delete replaces any update subscriber held
     * there.
     */
    @Override
    public void deleteCloudEcg(CloudEcg holterECG) {
        cloudListView.showLoading("加载中");
        updateSubscriber = getDeleteSubscriber();
        cloudInteractor.deleteCloudEcg(holterECG, updateSubscriber);
    }

    @Override
    public void downloadLocal(CloudEcg cloudEcg) {
        cloudListView.showLoading("加载中");
        downloadLocalSubscriber = getDownloadLocalSubscriber(cloudEcg);
        cloudInteractor.downloadCloudEcg(cloudEcg, downloadLocalSubscriber);
    }

    /**
     * Only the most recent request of each kind is kept in a field, so these are the two that can
     * be cancelled here.
     */
    @Override
    public void onDestory() {
        if (updateSubscriber != null && !updateSubscriber.isUnsubscribed()) {
            updateSubscriber.unsubscribe();
        }
        if (downloadLocalSubscriber != null && !downloadLocalSubscriber.isUnsubscribed()) {
            downloadLocalSubscriber.unsubscribe();
        }
    }


    /**
     * 更新数据订阅者
     */
    private Subscriber<Result> getTaggedSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cloudListView.hideLoading();
                cloudListView.showMessage("网络异常，更新ECG记录失败");
            }

            @Override
            public void onNext(Result result) {
                cloudListView.hideLoading();
                if (result.getResult() == 1) {
                    cloudListView.showMessage("更新ECG记录成功");
                } else {
                    cloudListView.showMessage("更新ECG记录失败");
                }
            }
        };
    }

    private Subscriber<Result> getSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cloudListView.hideLoading();
                cloudListView.showMessage("网络异常，更新ECG记录失败");
            }

            @Override
            public void onNext(Result result) {
                cloudListView.hideLoading();
                if (result.getResult() == 1) {
                    cloudListView.updateSuccess();
                    cloudListView.showMessage("更新ECG记录成功");
                } else {
                    cloudListView.showMessage("更新ECG记录失败");
                }
            }
        };
    }

    /**
     * 删除订阅者
     */
    private Subscriber<Result> getDeleteSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cloudListView.hideLoading();
                cloudListView.showMessage("网络异常，删除ECG记录失败");
            }

            @Override
            public void onNext(Result result) {
                cloudListView.hideLoading();
                if (result.getResult() == 1) {
                    cloudListView.updateSuccess();
                    cloudListView.showMessage("删除ECG记录成功");
                } else {
                    cloudListView.showMessage("删除ECG记录失败");
                }
            }
        };
    }

    /**
     * 分析订阅者
     */
    private Subscriber<Result> getAnalyzeSubscriber() {
        return new Subscriber<Result>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cloudListView.hideLoading();
                cloudListView.showMessage("网络异常，分析ECG记录失败");
            }

            @Override
            public void onNext(Result addTaskResponse) {
                cloudListView.hideLoading();
                if (addTaskResponse.getResult() == 1) {
                    cloudListView.showMessage("ECG记录已提交分析");
                } else {
                    cloudListView.showMessage("ECG记录提交分析失败");
                }
            }
        };
    }

    /**
     * 下载到本地订阅者
     */
    private Subscriber<Boolean> getDownloadLocalSubscriber(final CloudEcg cloudEcg) {
        return new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                cloudListView.hideLoading();
                cloudListView.showMessage("网络异常,请重试");
            }

            // A Boolean true means the download worked; only then is the record written locally. A
            // false value shows a retry message and leaves the local table untouched.
            @Override
            public void onNext(Boolean success) {
                cloudListView.hideLoading();
                if (success) {
                    // The local row is matched by file name, so downloading the same file again
                    // updates one row instead of adding a second.
                    LocalEcg localEcg = LocalEcgDbHelper.getInstance(EcgApplication.context())
                            .loadByEcgFileName(cloudEcg.getFileName());
                    boolean isInsert = false;
                    // For example, on a first download no row matches the file name, so isInsert
                    // becomes true and insert runs. A later download of the same file loads that
                    // row, isInsert stays false, and update overwrites its fields with the cloud
                    // values.
                    if (localEcg == null) {
                        localEcg = new LocalEcg();
                        isInsert = true;
                    }
                    localEcg.setFid(cloudEcg.getFid());
                    localEcg.setIsApply(cloudEcg.getIsApply());
                    localEcg.setHeartRate(cloudEcg.getHeartRate());
                    localEcg.setFileCode(cloudEcg.getFileCode());
                    localEcg.setCollectTime(cloudEcg.getCollectTime());
                    localEcg.setPatientID(cloudEcg.getPatientID());
                    localEcg.setUserID(cloudEcg.getUserID());
                    localEcg.setChs(cloudEcg.getChs());
                    localEcg.setConsultResult(cloudEcg.getConsultResult());
                    localEcg.setNormalECG(cloudEcg.getNormalECG());
                    localEcg.setFileName(cloudEcg.getFileName());
                    localEcg.setFileCode(cloudEcg.getFileCode());
                    localEcg.setDGSResult(cloudEcg.getDGSResult());
                    localEcg.setState(cloudEcg.getIsApply());
                    if (isInsert) {
                        LocalEcgDbHelper.getInstance(EcgApplication.context()).insert(localEcg);
                    } else {
                        LocalEcgDbHelper.getInstance(EcgApplication.context()).update(localEcg);
                    }
                    // downloadSuccess receives the saved LocalEcg, either the new row or the
                    // updated one.
                    cloudListView.downloadSuccess(localEcg);
                } else {
                    cloudListView.showMessage("网络异常，请重试");
                }
            }
        };
    }


}
