/*
 * Wires CloudActivity's views: bind assigns the list-info text view and the SwipeListView to their
 * fields and forwards every item click, with all four listener arguments, to cloudItemClick on the
 * target.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldafen.R;
import com.meldafen.core.view.swipeview.SwipeListView;

public class CloudActivity$$ViewBinder<T extends CloudActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_list_info, "field 'tvListInfo'");
    target.tvListInfo = finder.castView(view, R.id.tv_list_info, "field 'tvListInfo'");
    // One lookup serves both the field and the listener, so the same view is cast for lvCloud and
    // given the click handler.
    view = finder.findRequiredView(source, R.id.lv_cloud, "field 'lvCloud' and method 'cloudItemClick'");
    target.lvCloud = finder.castView(view, R.id.lv_cloud, "field 'lvCloud'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.cloudItemClick(p0, p1, p2, p3);
        }
      });
  }

  /**
   * unbind nulls both fields but leaves the item click listener set on the list.
   */
  @Override public void unbind(T target) {
    target.tvListInfo = null;
    target.lvCloud = null;
  }
}
