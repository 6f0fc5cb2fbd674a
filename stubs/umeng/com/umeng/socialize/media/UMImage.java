/*
 * Stand-in for the Umeng share SDK (not served): an image file to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String path;

    public UMImage(Context context, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
