/*
 * Steps through numbered help pages from the app's assets in a WebView. index starts at 1, and
 * each next tap raises it and loads the matching page. The next button is hidden once page 8 is
 * reached.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.R;
import com.meldafen.ui.base.BaseActivity;

public class HelpActivity extends BaseActivity {

    @Bind(R.id.web_info)
    WebView webInfo;
    @Bind(R.id.btn_next)
    Button btnNext;

    @OnClick(R.id.btn_next)
    void gotoNext() {
        index++;
        changeContent();

    }

    private void changeContent() {
        // Example: seven taps take index from 1 to 8, which loads help8.html and hides the button,
        // so no further tap can follow.
        if (index == 8) {
            btnNext.setVisibility(View.GONE);
        }

        webInfo.clearHistory();
        webInfo.loadUrl("file:///android_asset/html/help/help" + index + ".html");
    }

    int index = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_help;
    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null)
            tvTitle.setText("帮助");
        // Wide viewport plus overview mode lay the page out at its own width, then zoom out to fit
        // the screen.
        WebSettings settings = webInfo.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);//显示放大缩小 controler 
        settings.setSupportZoom(true);//可以缩放
        changeContent();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }
}
