/*
 * Wires ForgetPwdActivity to its layout: bind stores the mobile and dynamic password fields and
 * attaches debounced click listeners that call registerAction, obtainDaynamicPwd, applyAction and
 * backAction, while unbind clears only the two field references.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class ForgetPwdActivity$$ViewBinder<T extends com.meldafen.ui.activity.ForgetPwdActivity>
        implements ButterKnife.ViewBinder<T> {

    /**
     * All six lookups are required, so a layout missing any of these ids fails during bind rather
     * than later at a tap.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
        target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
        view = finder.findRequiredView(source, R.id.et_dynamic_pwd, "field 'etDynamicPwd'");
        target.etDynamicPwd = finder.castView(view, R.id.et_dynamic_pwd, "field 'etDynamicPwd'");
        view = finder.findRequiredView(source, R.id.tv_register, "method 'registerAction'");
        // DebouncingOnClickListener drops further taps on any debounced view until the main thread
        // runs again, so a quick double tap fires the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.registerAction();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_obtain_daynamic_pwd, "method 'obtainDaynamicPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.obtainDaynamicPwd();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_apply, "method 'applyAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.applyAction();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_back, "method 'backAction'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.backAction();
            }
        });
    }

    /**
     * The click listeners set in bind stay on their views; only the field references are cleared
     * here.
     */
    public void unbind(T target) {
        target.etMobile = null;
        target.etDynamicPwd = null;
    }

}
