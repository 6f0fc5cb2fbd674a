/*
 * Screen for changing the login password. applyAction hands the old, new and repeated passwords to
 * ModifyPwdPresenterImpl.validateParams as raw text. The presenter reports back through
 * showProgress, hideProgress, showMessage and modifySuccess, and success shows a toast and closes
 * the screen. onDestroy releases the presenter before the base class tears down.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.R;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.presenter.ModifyPwdPresenter;
import com.meldafen.presenter.impl.ModifyPwdPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.view.ModifyPwdView;

public class ModifyPwdActivity extends BaseActivity implements ModifyPwdView {
    @Bind(R.id.et_oldpwd)
    EditText etOldpwd;
    @Bind(R.id.et_newPwd)
    EditText etNewPwd;
    @Bind(R.id.et_pwd_again)
    EditText etPwdAgain;

    private ModifyPwdPresenter modifyPwdPresenter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_modify_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        modifyPwdPresenter = new ModifyPwdPresenterImpl(this);
        // The presenter is created and initialised before the network check, so the form stays
        // usable even when the network-unavailable toast is shown.
        modifyPwdPresenter.initlize();
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }
    }

    @OnClick(R.id.btn_apply)
    void applyAction() {
        // The strings are passed untrimmed, and any checks happen in validateParams.
        modifyPwdPresenter.validateParams(etOldpwd.getText().toString(), etNewPwd.getText().toString(), etPwdAgain.getText().toString());
    }

    @Override
    protected void onDestroy() {
        if (modifyPwdPresenter != null) {
            modifyPwdPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initializeViews() {
        setActionBarTitle("修改登录密码");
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
        showToast("密码修改成功");
        finish();
    }
}
