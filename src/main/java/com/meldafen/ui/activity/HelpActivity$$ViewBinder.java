/*
 * Wires HelpActivity to its layout: bind stores the web view and the next button and sends button
 * taps to gotoNext, and unbind clears both references.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class HelpActivity$$ViewBinder<T extends com.meldafen.ui.activity.HelpActivity>
        implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web_info, "field 'webInfo'");
        target.webInfo = finder.castView(view, R.id.web_info, "field 'webInfo'");
        // One lookup serves both the btnNext field and the click listener, so the view is found
        // once and reused.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'gotoNext'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.gotoNext();
            }
        });
    }

    public void unbind(T target) {
        target.webInfo = null;
        target.btnNext = null;
    }

}
