/*
 * Screen for setting a new password. The account and old password arrive as extras, and the two
 * new-password fields are read when the apply button is pressed. PwdPresenterImpl then works with
 * these values and calls back showProgress, hideProgress, showMessage and modifySuccess.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meldafen.R;
import com.meldafen.presenter.PwdPresenter;
import com.meldafen.presenter.impl.PwdPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.view.ModifyPwdView;

/**
 * Sets a new password for the account ForgetPwdActivity passes in key_accout, with the dynamic
 * password from key_old_pwd as the old one.
 */
public class PwdActivity extends BaseActivity implements ModifyPwdView {

    EditText etNewPwd;
    EditText etPwdAgain;

    private String accout;
    private String oldPwd;
    private PwdPresenter pwdPresenter;

    /**
     * BaseActivity calls this only when the intent has extras; without them, accout and oldPwd
     * stay null and reach validateParams as null.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        accout = extras.getString("key_accout");
        oldPwd = extras.getString("key_old_pwd");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        pwdPresenter = new PwdPresenterImpl(this);
        etNewPwd = (EditText) findViewById(R.id.et_newPwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so the text typed last is what goes to
                // validateParams.
                pwdPresenter.validateParams(accout, oldPwd, etNewPwd.getText().toString(), etPwdAgain.getText().toString());
            }
        });
        // BaseActivity.onCreate has already looked up tvTitle before this runs, so the title can
        // be set now.
        initializeViews();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, while the screen is still intact, and then BaseActivity
        // tears down.
        if (pwdPresenter != null) {
            pwdPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initializeViews() {
        if (tvTitle != null) {
            tvTitle.setText("设置新密码");
        }
    }

    @Override
    public void showProgress() {
        showLoading("加载中");
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void modifySuccess() {
        finish();
    }
}
