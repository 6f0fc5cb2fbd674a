package com.meldafen.model.request;

/**
 * Request body of ApplyAnalyze, which nothing calls.
 */
public class ApplyAnalyzeRequest {
}
