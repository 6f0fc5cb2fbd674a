/*
 * Entity that greenDAO maps to a table through CloudEcgDao. It holds one ECG record's metadata:
 * patient and user ids, apply flag, remark, collect time, channel count, length, file name, file
 * key and code, device serial, and four result text fields. It has no logic, only a no-arg
 * constructor, an all-fields constructor, and a getter and setter per field.
 */
package com.meldafen.model.gbean;

import java.util.Date;

public class CloudEcg {
	private String fid;
	private String patientID;
	private String userID;
	/**
	 * Boxed Integer, so an unset value stays null rather than 0. Unboxing it into an int then
	 * throws NullPointerException.
	 */
	private Integer isApply;
	private String remark;
	/**
	 * Declared fully qualified even though java.util.Date is imported; both forms name the same
	 * type.
	 */
	private java.util.Date collectTime;
	/**
	 * Also boxed, so it can be null, unlike the primitive int channel count in
	 * AddHolterECGRequest.
	 */
	private Integer chs;
	/**
	 * Length is kept as text, not as a number.
	 */
	private String length;
	private String fileName;
	/**
	 * These four fields start with a capital letter, and their getters and setters keep that
	 * spelling, such as getDGSResult and getNormalECG. HeartRate is stored as a string, not as a
	 * number.
	 */
	private String DGSResult;
	private String NormalECG;
	private String HeartRate;
	private String ConsultResult;
	private String fileKey;
	private String fileCode;
	private String devSn;

	/**
	 * Leaves every field null, including the boxed isApply and chs.
	 */
	public CloudEcg() {
	}

	/**
	 * Takes all sixteen fields in declaration order. Most are Strings, so swapping two adjacent
	 * String arguments, such as fileKey and fileCode, still compiles.
	 */
	public CloudEcg(String fid, String patientID, String userID, Integer isApply,
			String remark, java.util.Date collectTime, Integer chs, String length, String fileName,
			String DGSResult, String NormalECG, String HeartRate, String ConsultResult, String fileKey,
			String fileCode, String devSn) {
		this.fid = fid;
		this.patientID = patientID;
		this.userID = userID;
		this.isApply = isApply;
		this.remark = remark;
		this.collectTime = collectTime;
		this.chs = chs;
		this.length = length;
		this.fileName = fileName;
		this.DGSResult = DGSResult;
		this.NormalECG = NormalECG;
		this.HeartRate = HeartRate;
		this.ConsultResult = ConsultResult;
		this.fileKey = fileKey;
		this.fileCode = fileCode;
		this.devSn = devSn;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getPatientID() {
		return patientID;
	}

	public void setPatientID(String patientID) {
		this.patientID = patientID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public Integer getIsApply() {
		return isApply;
	}

	public void setIsApply(Integer isApply) {
		this.isApply = isApply;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public java.util.Date getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(java.util.Date collectTime) {
		this.collectTime = collectTime;
	}

	public Integer getChs() {
		return chs;
	}

	public void setChs(Integer chs) {
		this.chs = chs;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDGSResult() {
		return DGSResult;
	}

	public void setDGSResult(String DGSResult) {
		this.DGSResult = DGSResult;
	}

	public String getNormalECG() {
		return NormalECG;
	}

	public void setNormalECG(String NormalECG) {
		this.NormalECG = NormalECG;
	}

	public String getHeartRate() {
		return HeartRate;
	}

	public void setHeartRate(String HeartRate) {
		this.HeartRate = HeartRate;
	}

	public String getConsultResult() {
		return ConsultResult;
	}

	public void setConsultResult(String ConsultResult) {
		this.ConsultResult = ConsultResult;
	}

	public String getFileKey() {
		return fileKey;
	}

	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}

	public String getFileCode() {
		return fileCode;
	}

	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}

	public String getDevSn() {
		return devSn;
	}

	public void setDevSn(String devSn) {
		this.devSn = devSn;
	}
}
