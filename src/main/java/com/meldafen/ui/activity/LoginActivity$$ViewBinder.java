/*
 * Binds LoginActivity's account and password fields by id and attaches click listeners that call
 * login, register and forgetPwd from the login button, the register button and the forgot-password
 * text. DebouncingOnClickListener ignores a click that comes right after another, so a fast double
 * tap starts one action. unbind clears only the two fields; the listeners stay on their views.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
        target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
        // The login button has only a method binding, so it is looked up but never cast or stored.
        view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.login();
            }
          });
        view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.register();
            }
          });
        view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPwd'");
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.forgetPwd();
            }
          });
    }

    @Override public void unbind(T target) {
      target.etAccount = null;
      target.etPwd = null;
    }
}
