/*
 * Fields are public with no accessors, so callers read and write the arrays directly.
 */
package com.meldafen.entity;

import java.io.Serializable;

/**
 * The 10 s of samples handed from RealTimeActivity to ResultActivity (extra "datas").
 */
public class DataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** eight leads (device 194) */
	public short[][] datas;
	/** one lead (device 191) */
	public short[] datas_191;
}
