/*
 * Renders one Member as a list row with a left content pane and a right delete pane. createView
 * inflates the item layout, binds the annotated fields, and sets the two panes' layout params.
 * showData then fills them for one position. The avatar marks the member whose fid matches the
 * patientId stored in preferences, and a tap on the delete area goes back to the listener given at
 * construction, with the row's position and data.
 */
package com.meldafen.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.utils.DensityUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.model.gbean.Member;

/**
 * 成员view holder
 */
public class MemberViewHolder extends ViewHolderBase<Member> {

    /**
     * The click handler calls this listener with no null check, so callers pass a non-null one.
     */
    public MemberViewHolder(OnMemberItemListener listener) {
        this.listener = listener;
    }

    private OnMemberItemListener listener;

    public interface OnMemberItemListener {
        void onMemberItemDelete(int position, Member itemData);
    }

    @Bind(R.id.iv_member_avatar)
    ImageView ivMemberAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_gender)
    TextView tvGender;
    @Bind(R.id.item_left)
    FrameLayout itemLeft;
    @Bind(R.id.item_right)
    LinearLayout itemRight;
    @Bind(R.id.ll_delete)
    LinearLayout llDelete;

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_member, null);
        // Binding has to come before the layout-param calls below, because itemLeft and itemRight
        // are only assigned here.
        ButterKnife.bind(this, view);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemLeft.setLayoutParams(lp1);

        // The right pane is a fixed 50 dp, turned into pixels for the current screen density. The
        // left pane is given MATCH_PARENT in both directions.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(EcgApplication.context(), 50),
                ViewGroup.LayoutParams.MATCH_PARENT);
        itemRight.setLayoutParams(lp2);

        return view;
    }

    @Override
    public void showData(final int position, final Member itemData) {

        // The member whose fid equals this stored id, parsed to an int, gets the current-member
        // icon. Every other member gets the plain avatar.
        String defaultid = PreferenceHelper.readString(EcgApplication.context(),
                "zrq_share.pref", "patientId", "");
        if (itemData.getFid() == StringUtils.toInt(defaultid)) {
            ivMemberAvatar.setImageResource(R.mipmap.icon_current_member);
        } else {
            ivMemberAvatar.setImageResource(R.mipmap.icon_member_avatar);
        }

        // An empty name leaves the name view's text unchanged. So does a gender other than 1 or 2
        // for the gender view.
        if (!StringUtils.isEmpty(itemData.getName())) {
            tvName.setText(itemData.getName());
        }
        if (itemData.getGender() == 1) {
            tvGender.setText("男");
        } else if (itemData.getGender() == 2) {
            tvGender.setText("女");
        }

        // A new listener is set on each showData call and captures that call's position and
        // itemData, so a tap reports the data most recently shown.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMemberItemDelete(position, itemData);
            }
        });
    }
}
