/*
 * Registration screen. It takes no extras, reads the three fields when the register button is
 * pressed and passes them to RegisterPresenterImpl, which reports back through showProgress,
 * hideProgress, showMessage and registerSuccess.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meldafen.R;
import com.meldafen.presenter.RegisterPresenter;
import com.meldafen.presenter.impl.RegisterPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.view.RegisterView;

/**
 * 注册: account, password and its repeat go to RegisterPresenterImpl; on success the screen
 * closes and the user logs in with the new account.
 */
public class RegisterActivity extends BaseActivity implements RegisterView {

    EditText etAccount;
    EditText etPwd;
    EditText etPwdAgain;

    private RegisterPresenter registerPresenter;

    /**
     * Left empty because the screen needs no input from its caller.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_register;
    }

    @Override
    protected void initViewsAndEvents() {
        registerPresenter = new RegisterPresenterImpl(this);
        // tvTitle is null when the layout has no tv_title, and then no title is set.
        if (tvTitle != null) {
            tvTitle.setText("注册");
        }
        etAccount = (EditText) findViewById(R.id.et_account);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passed in the order account, password, repeat, as raw text with no trimming
                // here.
                registerPresenter.validateRegister(etAccount.getText().toString(),
                        etPwd.getText().toString(), etPwdAgain.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter cancel its work before BaseActivity tears the screen down.
        if (registerPresenter != null) {
            registerPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoading("注册中...");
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
    public void registerSuccess() {
        showToast("注册成功");
        finish();
    }
}
