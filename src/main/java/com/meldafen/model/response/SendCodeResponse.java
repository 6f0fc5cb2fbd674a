package com.meldafen.model.response;

/**
 * Reply to SendCode; only the common Result fields.
 */
public class SendCodeResponse extends Result {
}
