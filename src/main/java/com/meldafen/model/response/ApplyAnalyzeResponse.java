/*
 * Adds a single private Status string to whatever Result carries, with no accessors.
 */
package com.meldafen.model.response;

/**
 * desc: 申请云分析返回值类
 */
public class ApplyAnalyzeResponse extends Result {
    private String Status;
}
