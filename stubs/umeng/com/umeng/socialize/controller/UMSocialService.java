/*
 * Stand-in for the Umeng share SDK (not served): openShare hands the image set by setShareMedia
 * to Android's ACTION_SEND chooser.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

import java.io.File;

public class UMSocialService {
    private UMImage media;

    public void setShareMedia(UMImage media) {
        this.media = media;
    }

    /**
     * Opens Android's chooser and ignores forceLogin, where Umeng shows its own share panel.
     */
    public void openShare(Activity activity, boolean forceLogin) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        if (media != null && media.getPath() != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(media.getPath())));
        }
        activity.startActivity(Intent.createChooser(send, null));
    }
}
