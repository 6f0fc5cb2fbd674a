/*
 * Declares the cloud ECG record operations: listing records with different filters, editing a
 * remark, deleting, downloading and looking up a report. Each one reports its outcome
 * asynchronously through the RxJava Subscriber passed in, not through a return value.
 */
package com.meldafen.interactor;

import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.response.GetFileListResponse;
import com.meldafen.model.response.GetHolterReportResponse;
import com.meldafen.model.response.Result;

import java.util.Date;
import java.util.List;

import rx.Subscriber;

public interface CloudInteractor {

    void fetchCloudTagged(Subscriber<GetFileListResponse> subscriber);

    void fetchCloudAll(Subscriber<GetFileListResponse> subscriber);

    /**
     * The whole Date is passed, and implementations choose which part of it the filter uses.
     */
    void fetchCloudByDate(Date date, Subscriber<GetFileListResponse> subscriber);

    void fetchCloudByRemark(String sort, Subscriber<GetFileListResponse> subscriber);

    void updateCloudEcg(CloudEcg cloudEcg, String remark, Subscriber<Result> subscriber);

    void deleteCloudEcg(CloudEcg cloudEcg, Subscriber<Result> subscriber);

    void downloadCloudEcg(CloudEcg cloudEcg, Subscriber<Boolean> subscriber);

    void fetchReport(int reportId,int patientId, Subscriber<List<GetHolterReportResponse.HolterReport>> subscriber);
}
