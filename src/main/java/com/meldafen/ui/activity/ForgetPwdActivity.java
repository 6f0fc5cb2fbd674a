/*
 * Password recovery screen driven by a ForgetPwdPresenter. Tapping obtain sends the typed mobile
 * number to the presenter, which reports back through loading, dismissLoading and showMessage.
 * Tapping apply forwards that number and the entered dynamic password to PwdActivity. The
 * presenter is created in initViewsAndEvents and released in onDestroy.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.R;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.presenter.ForgetPwdPresenter;
import com.meldafen.presenter.impl.ForgetPwdPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.view.ForgetPwdView;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView {

    /**
     * Holds the mobile number as read at the last obtain tap, and applyAction sends this value
     * rather than the field's current text.
     */
    private String modbile;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.et_dynamic_pwd)
    EditText etDynamicPwd;

    @OnClick(R.id.tv_register)
    void registerAction() {
        readyGoThenKill(RegisterActivity.class);
    }

    @OnClick(R.id.btn_obtain_daynamic_pwd)
    void obtainDaynamicPwd() {
        modbile = etMobile.getText().toString();
        // Needs initViewsAndEvents to have created the presenter already.
        forgetPwdPresenter.forgetPwd(modbile);
    }

    @OnClick(R.id.btn_apply)
    void applyAction() {
        // An empty dynamic password stops here with a toast, and the mobile field is not checked.
        if (StringUtils.isEmpty(etDynamicPwd.getText().toString())) {
            showToast("请先获取动态密码");
            return;
        }
        Bundle bd = new Bundle();
        // PwdActivity gets the account under key_accout and the dynamic password under
        // key_old_pwd, so these strings must match the keys it reads.
        bd.putString("key_accout", modbile);
        bd.putString("key_old_pwd", etDynamicPwd.getText().toString());
        readyGo(PwdActivity.class, bd);

    }

    @OnClick(R.id.btn_back)
    void backAction() {
        finish();
    }

    private ForgetPwdPresenter forgetPwdPresenter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_forget_pwd;
    }

    @Override
    protected void initViewsAndEvents() {
        forgetPwdPresenter = new ForgetPwdPresenterImpl(this);
        if (tvTitle != null) {
            tvTitle.setText("修改密码");
            if (!NetUtils.isNetworkAvailable(this)) {
                showToast("网络不可用");
            }

        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void onDestroy() {
        // The null check covers an activity destroyed before initViewsAndEvents created the
        // presenter.
        if (forgetPwdPresenter != null)
            forgetPwdPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void loading(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void success() {
    }
}
