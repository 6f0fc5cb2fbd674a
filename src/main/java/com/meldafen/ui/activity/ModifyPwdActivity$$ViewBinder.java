/*
 * Binds ModifyPwdActivity's three password fields and routes the apply button to applyAction;
 * unbind clears the three fields.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.meldafen.ui.activity.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'etOldpwd'");
    target.etOldpwd = finder.castView(view, R.id.et_oldpwd, "field 'etOldpwd'");
    view = finder.findRequiredView(source, R.id.et_newPwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_newPwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_again, "field 'etPwdAgain'");
    target.etPwdAgain = finder.castView(view, R.id.et_pwd_again, "field 'etPwdAgain'");
    // The apply button is looked up but not stored; only its debounced click listener is kept, so
    // a quick repeated tap does not submit twice.
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'applyAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.applyAction();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the button listener stays attached.
    target.etOldpwd = null;
    target.etNewPwd = null;
    target.etPwdAgain = null;
  }
}
