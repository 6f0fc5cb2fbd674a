/*
 * Form for one member's profile. initViewsAndEvents finds the fields and asks
 * UserInfoPresenterImpl to initialize, which calls back initializeViews to set the title and, when
 * editing, to load the stored Member by fid into the form. save copies the form into that Member,
 * or a new one, and sends it to add or update. On success, vSuccess writes an edited member back
 * to MemberDbHelper and closes the screen.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.meldafen.R;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.model.dbhelper.MemberDbHelper;
import com.meldafen.model.gbean.Member;
import com.meldafen.presenter.UserInfoPresenter;
import com.meldafen.presenter.impl.UserInfoPresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.view.UserInfoManageView;

/**
 * 成员信息: with the int extra "fid" of a stored member it edits that member's profile
 * (UpdatePatientInfo); without one (fid 0) it adds a family member (AddFamily).
 */
public class UserInfoManageActivity extends BaseActivity implements UserInfoManageView {

    EditText etName;
    EditText etBirthday;
    RadioButton rbMale;
    RadioButton rbFemale;
    EditText etHeight;
    EditText etWeight;
    EditText etMobile;
    EditText etEmail;

    /**
     * Stays 0 when the intent has no extras at all, because BaseActivity then skips
     * getBundleExtras; 0 selects add mode everywhere below.
     */
    private int fid = 0;
    private Member member;
    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        fid = extras.getInt(MemberManageActivity.KEY_FID, 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_user_info_manage;
    }

    @Override
    protected void initViewsAndEvents() {
        etName = (EditText) findViewById(R.id.et_name);
        etBirthday = (EditText) findViewById(R.id.et_birthday);
        rbMale = (RadioButton) findViewById(R.id.rb_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_female);
        etHeight = (EditText) findViewById(R.id.et_height);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etEmail = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Created after the views are found, because initialized() calls back into
        // initializeViews, which writes into those fields.
        userInfoPresenter = new UserInfoPresenterImpl(this);
        userInfoPresenter.initialized();
    }

    private void save() {
        // Reusing the loaded Member keeps what it held beyond the form fields, such as its getId
        // value, for the database write in vSuccess.
        if (member == null) {
            member = new Member();
        }
        member.setFid(fid);
        member.setName(etName.getText().toString());
        member.setBirthday(etBirthday.getText().toString());
        // Gives 1 when male is checked, 2 when female is, and 0 when neither is.
        member.setGender(rbMale.isChecked() ? 1 : (rbFemale.isChecked() ? 2 : 0));
        member.setHeight(StringUtils.toInt(etHeight.getText().toString()));
        member.setWeight(StringUtils.toInt(etWeight.getText().toString()));
        member.setMobile(etMobile.getText().toString());
        member.setEmail(etEmail.getText().toString());
        if (fid == 0) {
            userInfoPresenter.addFamilyMember(member);
        } else {
            userInfoPresenter.updateUserInfo(member);
        }
    }

    @Override
    protected void onDestroy() {
        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void initializeViews() {
        if (tvTitle != null) {
            tvTitle.setText(fid == 0 ? "添加亲友" : "成员信息");
        }
        // In add mode member is reset to null, so save builds a new one. In edit mode, a fid
        // missing from the database also gives null, and the form stays empty.
        member = fid == 0 ? null : MemberDbHelper.getInstance(this).findMemberByFid(fid);
        if (member != null) {
            etName.setText(member.getName());
            etBirthday.setText(member.getBirthday());
            rbMale.setChecked(member.getGender() == 1);
            rbFemale.setChecked(member.getGender() == 2);
            // Concatenating with an empty string turns the int into text, so a stored height of 0
            // shows as 0.
            etHeight.setText("" + member.getHeight());
            etWeight.setText("" + member.getWeight());
            etMobile.setText(member.getMobile());
            etEmail.setText(member.getEmail());
        }
    }

    @Override
    public void loading(String current) {
        showLoading(current);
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
    public void vSuccess() {
        // save sets member before the presenter call that leads here, so member is not null. Only
        // an edit of a member that has a getId value is written back before the screen closes.
        if (fid != 0 && member.getId() != null) {
            MemberDbHelper.getInstance(this).update(member);
        }
        finish();
    }
}
