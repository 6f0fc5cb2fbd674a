/*
 * Generic record-list contract over a type T, with several re-query filters plus report, delete
 * and upload actions. CloudPresenterImpl binds T to CloudEcg.
 */
package com.meldafen.presenter;

import java.util.Date;

/**
 * Description：记录列表接口
 */
public interface RecordListPresenter<T> {

    void initialized();

    void updateBySortAll();

    void updateBySortTagged();

    void updateBySort(Date date);

    void updateBySortRemark(String remark);

    void fetchReport(int patientId, int holteReportId);

    void deleteHolter(T holter);

    void uploadReport(T holter);

    void onDestroy();
}
