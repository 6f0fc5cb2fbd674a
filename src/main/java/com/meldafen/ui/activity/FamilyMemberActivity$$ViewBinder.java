/*
 * Connects FamilyMemberActivity to its inflated layout: bind finds the list view and the
 * add-member button by id, stores the list in lvFamily and sends button taps to addMember, while
 * unbind clears the list reference.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class FamilyMemberActivity$$ViewBinder<T extends com.meldafen.ui.activity.FamilyMemberActivity>
        implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if source has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.lv_family, "field 'lvFamily'");
        target.lvFamily = finder.castView(view, R.id.lv_family, "field 'lvFamily'");
        view = finder.findRequiredView(source, R.id.ibtn_add_member, "method 'addMember'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.addMember();
            }
        });
    }

    public void unbind(T target) {
        target.lvFamily = null;
    }

}
