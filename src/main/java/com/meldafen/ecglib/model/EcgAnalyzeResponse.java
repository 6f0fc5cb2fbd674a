/*
 * Holds the analysis reply's string fields. It has no setters, so its values come only from Gson
 * parsing.
 */
package com.meldafen.ecglib.model;

import java.io.Serializable;

/**
 * Analysis of one recording, read with Gson from the analysis reply (keys as the fields) and
 * returned to the caller as the "result" extra.
 */
public class EcgAnalyzeResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Capitalised so each field name matches its reply key exactly; if a field is renamed, it
     * stays null.
     */
    private String ResultCode;
    private String FileCode;
    private String HeartRate;
    private String DGSResult;
    private String NormalECG;

    public String getResultCode() {
        return ResultCode;
    }

    public String getFileCode() {
        return FileCode;
    }

    public String getHeartRate() {
        return HeartRate;
    }

    public String getDGSResult() {
        return DGSResult;
    }

    public String getNormalECG() {
        return NormalECG;
    }
}
