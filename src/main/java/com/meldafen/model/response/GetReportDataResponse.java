/*
 * Report-data reply that does not extend Result, so callers have no getResult to check. It carries
 * a ReportData list and three text status fields instead.
 */
package com.meldafen.model.response;

import com.meldafen.model.bean.ReportData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetReportDataResponse {
    private String ResponseRemark;
    private String ResponseState;
    private String ResponseSuccess;

    @Expose
    @SerializedName("DataList")
    private List<ReportData> dataList;

    public List<ReportData> getDataList() {
        return dataList;
    }

    public void setDataList(List<ReportData> dataList) {
        this.dataList = dataList;
    }

    public String getResponseRemark() {
        return ResponseRemark;
    }

    public void setResponseRemark(String ResponseRemark) {
        this.ResponseRemark = ResponseRemark;
    }

    public String getResponseState() {
        return ResponseState;
    }

    public void setResponseState(String ResponseState) {
        this.ResponseState = ResponseState;
    }

    /**
     * Returned as a String, so callers compare it as text rather than as a boolean.
     */
    public String getResponseSuccess() {
        return ResponseSuccess;
    }

    public void setResponseSuccess(String ResponseSuccess) {
        this.ResponseSuccess = ResponseSuccess;
    }
}
