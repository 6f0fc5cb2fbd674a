/*
 * Shows the relatives (members) list and works in two modes picked by the KEY_CHOSE extra. In pick
 * mode a tapped row returns its fid, name, sex and age to the caller; otherwise the row opens
 * UserInfoManageActivity for editing. MemberManagePresenterImpl loads data through update and
 * deletes through deleteMember. It answers through the view callbacks here, which replace or
 * shrink the adapter's list and show progress and messages. The list reloads on every onResume, so
 * edits made on the detail screen show up on return.
 */
package com.meldafen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.adapter.ListViewDataAdapter;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.adapter.ViewHolderCreator;
import com.meldafen.core.netstatus.NetUtils;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.view.swipeview.SwipeListView;
import com.meldafen.model.gbean.Member;
import com.meldafen.presenter.MemberManagePresenter;
import com.meldafen.presenter.impl.MemberManagePresenterImpl;
import com.meldafen.ui.base.BaseActivity;
import com.meldafen.ui.viewholder.MemberViewHolder;
import com.meldafen.view.MemberManageView;

import java.util.List;

/**
 * 亲友列表
 */
public class MemberManageActivity extends BaseActivity implements
        MemberManageView,MemberViewHolder.OnMemberItemListener {
    public static final String KEY_CHOSE = "chose";
    public static final String KEY_FID = "fid";
    @Bind(R.id.lv_member)
    SwipeListView lvMember;
    private ListViewDataAdapter<Member> memberListViewDataAdapter;

    private MemberManagePresenter memberManagePresenter;

    public boolean isChosen = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getBoolean returns false when the key is absent, so the list opens in edit mode
        // by default.
        isChosen = extras.getBoolean(KEY_CHOSE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_member_manage;
    }

    @Override
    protected void initViewsAndEvents() {
        // onResume calls memberManagePresenter.update, so it depends on this method having created
        // the presenter first.
        memberManagePresenter = new MemberManagePresenterImpl(this);
        memberManagePresenter.initialized();
    }

    @Override
    protected void onResume() {
        super.onResume();
        memberManagePresenter.update();
    }

    @Override
    public void initializeViews() {
        if (tvTitle != null) {
            tvTitle.setText("亲友列表");
        }
        memberListViewDataAdapter = new ListViewDataAdapter<Member>(
                new ViewHolderCreator<Member>() {
                    @Override
                    public ViewHolderBase<Member> createViewHolder(int position) {
                        return new MemberViewHolder(MemberManageActivity.this);
                    }
                });
        lvMember.setAdapter(memberListViewDataAdapter);
        // The network warning is only a toast; the adapter is still set and the list still loads.
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }
    }

    @OnItemClick(R.id.lv_member)
    void onListItemClick(AdapterView<?> adapterView, View view,
                         int position, long id) {
        if (isChosen) {
            Intent intent = new Intent();
            // The "fid" key here matches KEY_FID; age is derived from the stored birthday rather
            // than stored directly.
            intent.putExtra("fid", memberListViewDataAdapter.getDataList().get(position).getFid());
            intent.putExtra("name", memberListViewDataAdapter.getDataList().get(position).getName());
            intent.putExtra("sex", memberListViewDataAdapter.getDataList().get(position).getGender());
            intent.putExtra("age", DateUtils.getAge(memberListViewDataAdapter.getDataList().get(position).getBirthday()));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Bundle bd = new Bundle();
            bd.putInt(KEY_FID, memberListViewDataAdapter.getDataList().get(position).getFid());
            // Edit mode passes the member's fid so the detail screen opens that member.
            readyGo(UserInfoManageActivity.class, bd);
        }
    }

    @OnClick(R.id.ibtn_add_member)
    void addMemberAction() {
        Bundle bd = new Bundle();
        // An empty bundle carries no fid, so the detail screen opens without a member id.
        readyGo(UserInfoManageActivity.class, bd);
    }

    @Override
    public void update(List<Member> list) {
        // Clears and refills the adapter's own list in place, then notifies the adapter; an empty
        // list leaves the screen blank.
        memberListViewDataAdapter.getDataList().clear();
        memberListViewDataAdapter.getDataList().addAll(list);
        memberListViewDataAdapter.notifyDataSetChanged();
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
    public void delelteMember(Member member) {
        // Removal goes through List.remove, which matches on equals and drops only the first equal
        // entry.
        memberListViewDataAdapter.getDataList().remove(member);
        memberListViewDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (memberManagePresenter != null) {
            memberManagePresenter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void onMemberItemDelete(int position, final Member member) {
        String patientId = PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "patientId", "");
        // The member whose fid equals the stored patientId is the main account and is refused;
        // e.g. patientId "12" blocks deleting the member with fid 12.
        if(member.getFid()== StringUtils.toInt(patientId)){
            showMessage("主账号不能删除！");
            return;
        }
        memberManagePresenter.deleteMember(member);
    }
}
