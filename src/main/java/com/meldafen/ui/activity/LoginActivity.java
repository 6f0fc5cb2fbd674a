/*
 * Login screen: the button passes the typed account and password to a LoginPresenter, which
 * reports back through the LoginView callbacks for progress, messages and success. On success the
 * activity hands the shared UtilConstants.institBean back to its caller with RESULT_OK and closes;
 * register and forgot-password open their own screens.
 */
package com.meldafen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.R;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.ecglib.constant.UtilConstants;
import com.meldafen.presenter.LoginPresenter;
import com.meldafen.presenter.impl.LoginPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.view.LoginView;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements LoginView {

    @Bind(R.id.et_account)
    EditText etAccount;

    @Bind(R.id.et_pwd)
    EditText etPwd;

    /**
     * Set in initViewsAndEvents; login() depends on that having run.
     */
    private LoginPresenter mLoginPresenter = null;

    @OnClick(R.id.btn_login)
    void login() {
        mLoginPresenter.validateCredentials(etAccount.getText().toString(), etPwd.getText().toString());
    }

    @OnClick(R.id.btn_register)
    void register() {
        readyGo(RegisterActivity.class);
    }


    @OnClick(R.id.tv_forget_pwd)
    void forgetPwd() {
        readyGo(ForgetPwdActivity.class);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * 初始化
     */
    @Override
    protected void initViewsAndEvents() {
        mLoginPresenter = new LoginPresenterImpl(this);
        if (tvTitle != null) {
            tvTitle.setText("登录");
        }
        // Being offline only shows a warning; the login button stays active.
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has finished its own teardown.
        if (mLoginPresenter != null)
            mLoginPresenter.onDestroy();
    }

    @Override
    public void showProgress() {
        showLoading("加载中...");
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * 登入成功
     */
    @Override
    public void loginSuccess() {
        final Intent intent = new Intent();
        // Sends UtilConstants.institBean as it stands at the moment of success.
        intent.putExtra("institBean", UtilConstants.institBean);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_login;
    }
}
