package com.meldafen.model.bean;

/**
 * One entry of GetReportDataResponse's DataList. The list is never read, so it has no fields.
 */
public class ReportData {
}
