/*
 * Stand-in for the Umeng share SDK (not served): hands out the share service; only the members
 * the tree calls.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;

public class UMServiceFactory {
    private static final HashMap<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            services.put(descriptor, service);
        }
        return service;
    }
}
