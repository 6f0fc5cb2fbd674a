/*
 * Family member list screen: on setup it sets the title text and shows a toast when no network is
 * available, and the add button opens UserInfoManageActivity.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.R;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.ui.base.BaseActivity;

public class FamilyMemberActivity extends BaseActivity {

    @Bind(R.id.lv_family)
    ListView lvFamily;

    @OnClick(R.id.ibtn_add_member)
    void addMember() {
        readyGo(UserInfoManageActivity.class);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_family_member;
    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null) {
            tvTitle.setText("亲友列表");
        }
        // The network check does not depend on tvTitle, so the toast still shows when tvTitle is
        // null.
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }
}
