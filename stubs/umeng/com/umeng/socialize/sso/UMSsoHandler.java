/*
 * Stand-in for the Umeng share SDK (not served): a share target; the ACTION_SEND chooser of
 * UMSocialService lists whatever apps take the image, so registering one only records it.
 */
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
    private static final List<UMSsoHandler> registered = new ArrayList<UMSsoHandler>();

    /**
     * The handler is only recorded here, where Umeng lists it when sharing.
     */
    public void addToSocialSDK() {
        synchronized (registered) {
            registered.add(this);
        }
    }
}
