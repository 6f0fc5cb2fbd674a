package com.meldafen.model.request;

/**
 * Request body of SendCode, which nothing calls.
 */
public class SendCodeRequest {
}
