/*
 * Shows a static message screen whose only setup is the "消息" title, set when the base activity
 * provides a title view.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;

import com.meldafen.R;
import com.meldafen.ui.base.BaseActivity;

public class MessageActivity extends BaseActivity{

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_message;
    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null) {
            tvTitle.setText("消息");
        }
    }
}
