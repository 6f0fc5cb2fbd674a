/*
 * Stand-in for the Umeng share SDK (not served): a QQ share target (app id and key kept).
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    final String appId;
    final String appKey;

    /**
     * The id and key are only stored here, where Umeng passes them to QQ's SDK.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
