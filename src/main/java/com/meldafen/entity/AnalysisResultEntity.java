/*
 * Serializable record of one analysis result. Every measurement is kept as text exactly as the
 * reply gave it. ResultActivity fills the heart rate, intervals, axes and diagnosis, plus name,
 * sex, age and numberCode, for the report image.
 */
package com.meldafen.entity;

import java.io.Serializable;

/**
 * One analysis result: a row of ecg.db's AnalysisResult table; travels as the extra "re".
 */
public class AnalysisResultEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Row id, which stays 0 until one is assigned because a long defaults to 0.
	 */
	private long id;
	/**
	 * ResultActivity stores the recording's file code here, and leaves the separate fileCode field
	 * below unset.
	 */
	private String numberCode;
	/**
	 * ResultActivity does not fill this field; it only checks that RepCode is "0" before saving.
	 */
	private String repCode;
	private String pHPSESSID;
	private String heartRate;
	private String pwaveT;
	private String qRSwaveT;
	private String pwaveAxis;
	private String twaveAxis;
	/**
	 * The accessors keep the spelling getpR and setpR, so code calling them must use that exact
	 * spelling.
	 */
	private String pR;
	/**
	 * ResultActivity leaves this unset; NormalECG is read only into EcgAnalyzeResponse.
	 */
	private String normalECG;
	private String qT;
	private String qTc;
	/**
	 * Set from the reply's DGSResult; LoaclBrowse shows it as each result's text.
	 */
	private String dGSResult;
	private String ecgfileName;
	/**
	 * ResultActivity does not fill this field; it returns the report path as the ReportPath extra
	 * instead.
	 */
	private String imgPath;
	private String name;
	/**
	 * Holds a display label, not a code: ResultActivity writes the female label for sex 2 and the
	 * male label otherwise.
	 */
	private String sex;
	/**
	 * Age as text, so the integer 35 is stored as "35".
	 */
	private String age;
	private int importantFlag;
	private String fileCode;
	private String doctorResult;
	private int isGetResult;
	private String drEcgCode;
	/**
	 * A boxed Long, so an unset date is null rather than 0; LoaclBrowse formats it as each
	 * result's date.
	 */
	private Long updateDate;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNumberCode() {
		return numberCode;
	}

	public void setNumberCode(String numberCode) {
		this.numberCode = numberCode;
	}

	public String getRepCode() {
		return repCode;
	}

	public void setRepCode(String repCode) {
		this.repCode = repCode;
	}

	public String getpHPSESSID() {
		return pHPSESSID;
	}

	public void setpHPSESSID(String pHPSESSID) {
		this.pHPSESSID = pHPSESSID;
	}

	public String getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(String heartRate) {
		this.heartRate = heartRate;
	}

	public String getPwaveT() {
		return pwaveT;
	}

	public void setPwaveT(String pwaveT) {
		this.pwaveT = pwaveT;
	}

	public String getqRSwaveT() {
		return qRSwaveT;
	}

	public void setqRSwaveT(String qRSwaveT) {
		this.qRSwaveT = qRSwaveT;
	}

	public String getPwaveAxis() {
		return pwaveAxis;
	}

	public void setPwaveAxis(String pwaveAxis) {
		this.pwaveAxis = pwaveAxis;
	}

	public String getTwaveAxis() {
		return twaveAxis;
	}

	public void setTwaveAxis(String twaveAxis) {
		this.twaveAxis = twaveAxis;
	}

	public String getpR() {
		return pR;
	}

	public void setpR(String pR) {
		this.pR = pR;
	}

	public String getNormalECG() {
		return normalECG;
	}

	public void setNormalECG(String normalECG) {
		this.normalECG = normalECG;
	}

	public String getqT() {
		return qT;
	}

	public void setqT(String qT) {
		this.qT = qT;
	}

	public String getqTc() {
		return qTc;
	}

	public void setqTc(String qTc) {
		this.qTc = qTc;
	}

	public String getdGSResult() {
		return dGSResult;
	}

	public void setdGSResult(String dGSResult) {
		this.dGSResult = dGSResult;
	}

	public String getEcgfileName() {
		return ecgfileName;
	}

	public void setEcgfileName(String ecgfileName) {
		this.ecgfileName = ecgfileName;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getImportantFlag() {
		return importantFlag;
	}

	public void setImportantFlag(int importantFlag) {
		this.importantFlag = importantFlag;
	}

	public String getFileCode() {
		return fileCode;
	}

	public void setFileCode(String fileCode) {
		this.fileCode = fileCode;
	}

	public String getDoctorResult() {
		return doctorResult;
	}

	public void setDoctorResult(String doctorResult) {
		this.doctorResult = doctorResult;
	}

	public int getIsGetResult() {
		return isGetResult;
	}

	public void setIsGetResult(int isGetResult) {
		this.isGetResult = isGetResult;
	}

	public void setDrEcgCode(String drEcgCode) {
		this.drEcgCode = drEcgCode;
	}

	public Long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Long updateDate) {
		this.updateDate = updateDate;
	}

}
