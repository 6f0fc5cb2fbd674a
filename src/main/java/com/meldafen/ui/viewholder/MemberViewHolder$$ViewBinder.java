/*
 * Fills the six view fields of a MemberViewHolder from an inflated view tree and clears them
 * again. bind looks up each id with findRequiredView, which fails when the id is absent from the
 * tree, and castView narrows the found view to the field's declared type. unbind sets the same six
 * fields back to null so the holder no longer references the views.
 */
package com.meldafen.ui.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldafen.R;

public class MemberViewHolder$$ViewBinder<T extends MemberViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup passes a description naming the target field, so a missing view or wrong type is
     * reported against that field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
        target.ivMemberAvatar = finder.castView(view, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_gender, "field 'tvGender'");
        target.tvGender = finder.castView(view, R.id.tv_gender, "field 'tvGender'");
        view = finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'");
        target.itemLeft = finder.castView(view, R.id.item_left, "field 'itemLeft'");
        view = finder.findRequiredView(source, R.id.item_right, "field 'itemRight'");
        target.itemRight = finder.castView(view, R.id.item_right, "field 'itemRight'");
        view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
        target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
    }

    /**
     * The fields nulled here are the same six assigned in bind.
     */
    @Override public void unbind(T target) {
        target.ivMemberAvatar = null;
        target.tvName = null;
        target.tvGender = null;
        target.itemLeft = null;
        target.itemRight = null;
        target.llDelete = null;
    }
}
