/*
 * reportList has no getter and HolterReport has no fields, so nothing beyond Result can be read.
 */
package com.meldafen.model.response;

import java.util.List;

/**
 * Holter report list (GetHolterRreport). Only its type is used.
 */
public class GetHolterReportResponse extends Result {
    private List<HolterReport> reportList;

    public static class HolterReport {
    }
}
