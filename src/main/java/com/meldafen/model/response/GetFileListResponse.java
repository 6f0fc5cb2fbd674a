/*
 * Gson target for a file-list reply: Result plus a list of EcgData records, each holding one cloud
 * ECG entry as the server sends it. CloudPresenterImpl reads getList after checking that getResult
 * returns 1, and converts each EcgData into a CloudEcg for display and local storage.
 */
package com.meldafen.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFileListResponse extends Result {
    @Expose
    @SerializedName("List")
    private List<EcgData> list;

    /**
     * Stays null until Gson or setList fills it; CloudPresenterImpl loops over it directly once
     * the result is 1.
     */
    public List<EcgData> getList() {
        return list;
    }

    public void setList(List<EcgData> list) {
        this.list = list;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing GetFileListResponse.
     * CloudPresenterImpl copies every field except PatientID and eventCount into a CloudEcg.
     */
    public class EcgData {
        /**
         * Capitalized fields keep the exact key spelling; their setters assign without this
         * because the parameter names differ in case.
         */
        private String ConsultResult;
        private String DGSResult;
        private String HeartRate;
        private String NormalECG;
        private String PatientID;
        private String Remark;
        /**
         * Channel count kept as text; CloudPresenterImpl passes it to StringUtils.toInt with 1 as
         * the second argument.
         */
        private String channel;
        /**
         * Server-format time text; CloudPresenterImpl parses it with DateUtils.convertServerDate
         * and uses the current time when parsing throws.
         */
        private String collectTime;
        private String eventCount;
        /**
         * Numeric id, defaulting to 0 when absent; CloudPresenterImpl turns it into text, so a fid
         * of 42 becomes "42".
         */
        private int fid;
        private String fileCode;
        private String fileKey;
        private String fileName;
        private String length;
        private String userID;
        /**
         * Defaults to 0 when absent; CloudPresenterImpl stores it as the CloudEcg isApply value.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getHeartRate() {
            return HeartRate;
        }

        public void setHeartRate(String heartRate) {
            HeartRate = heartRate;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getCollectTime() {
            return collectTime;
        }

        public void setCollectTime(String collectTime) {
            this.collectTime = collectTime;
        }

        public String getConsultResult() {
            return ConsultResult;
        }

        public void setConsultResult(String consultResult) {
            ConsultResult = consultResult;
        }

        public String getDGSResult() {
            return DGSResult;
        }

        public void setDGSResult(String DGSResult) {
            this.DGSResult = DGSResult;
        }

        public String getEventCount() {
            return eventCount;
        }

        public void setEventCount(String eventCount) {
            this.eventCount = eventCount;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getFileCode() {
            return fileCode;
        }

        public void setFileCode(String fileCode) {
            this.fileCode = fileCode;
        }

        public String getFileKey() {
            return fileKey;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getNormalECG() {
            return NormalECG;
        }

        public void setNormalECG(String normalECG) {
            NormalECG = normalECG;
        }

        public String getPatientID() {
            return PatientID;
        }

        public void setPatientID(String patientID) {
            PatientID = patientID;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
