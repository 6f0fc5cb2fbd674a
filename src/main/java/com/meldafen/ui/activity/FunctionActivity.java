/*
 * Screen that only shows the activity_function layout, with no views, events or bundle handling of
 * its own.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;

import com.meldafen.R;
import com.meldafen.ui.base.BaseActivity;

public class FunctionActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_function;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
