/*
 * Stand-in for the Umeng share SDK (not served): a WeChat share target, to a chat or (setToCircle)
 * to the circle.
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    final String appId;
    final String appSecret;
    boolean toCircle;

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * The flag is only stored here, where Umeng uses it to share to WeChat Moments.
     */
    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
