/*
 * Binds MemberManageActivity's views: it sets lvMember, routes list item clicks to onListItemClick
 * and add-button clicks to addMemberAction, and unbind clears the field.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;
import com.meldafen.core.view.swipeview.SwipeListView;

public class MemberManageActivity$$ViewBinder<T extends com.meldafen.ui.activity.MemberManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when R.id.lv_member is absent, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.lv_member, "field 'lvMember' and method 'onListItemClick'");
    target.lvMember = finder.castView(view, R.id.lv_member, "field 'lvMember'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onListItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.ibtn_add_member, "method 'addMemberAction'");
    // DebouncingOnClickListener drops a repeated click that follows too quickly, so one tap adds
    // one member screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.addMemberAction();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the listeners stay attached to the views.
    target.lvMember = null;
  }
}
