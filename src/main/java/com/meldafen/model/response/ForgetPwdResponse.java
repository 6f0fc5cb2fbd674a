package com.meldafen.model.response;

/**
 * Reply to ForgetPwd; only the common Result fields.
 */
public class ForgetPwdResponse extends Result {
}
