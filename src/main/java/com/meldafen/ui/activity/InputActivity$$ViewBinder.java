/*
 * Wires InputActivity to its layout: bind stores the single-line and large text fields plus their
 * two containers and sends clear-button taps to clearText, and unbind clears the four references.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class InputActivity$$ViewBinder<T extends com.meldafen.ui.activity.InputActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * Both editors and both containers are required even though the activity uses only one pair at
     * a time, so the layout must hold all four ids.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
        target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
        view = finder.findRequiredView(source, R.id.et_big, "field 'etBig'");
        target.etBig = finder.castView(view, R.id.et_big, "field 'etBig'");
        view = finder.findRequiredView(source, R.id.ll_small, "field 'llSmall'");
        target.llSmall = finder.castView(view, R.id.ll_small, "field 'llSmall'");
        view = finder.findRequiredView(source, R.id.ll_big, "field 'llBig'");
        target.llBig = finder.castView(view, R.id.ll_big, "field 'llBig'");
        // The clear button is not kept in a field; it is looked up only to attach the listener.
        view = finder.findRequiredView(source, R.id.ibtn_clear, "method 'clearText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clearText();
            }
        });
    }

    public void unbind(T target) {
        target.etInput = null;
        target.etBig = null;
        target.llSmall = null;
        target.llBig = null;
    }

}
