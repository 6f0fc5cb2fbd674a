/*
 * Unlike the other entities here, this class is not Serializable, so it cannot be put whole into
 * an intent extra.
 */
package com.meldafen.entity;

/**
 * One .ecg file of the OTG folder: a row of ecg.db's EcgFileInfos table (sumMinis in seconds).
 */
public class EcgFileInfo {
	private long id;
	private String fileName;
	private String filePath;
	/**
	 * Whole seconds as an int, so a minute and a half is 90.
	 */
	private int sumMinis;
	/**
	 * Stored as text, not a number, so any ordering by it follows its text format.
	 */
	private String dateTime;
	private String localFilePath;
	/**
	 * 0 unless set.
	 */
	private int importantFlag;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getSumMinis() {
		return sumMinis;
	}

	public void setSumMinis(int sumMinis) {
		this.sumMinis = sumMinis;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public int getImportantFlag() {
		return importantFlag;
	}

	public void setImportantFlag(int importantFlag) {
		this.importantFlag = importantFlag;
	}

}
