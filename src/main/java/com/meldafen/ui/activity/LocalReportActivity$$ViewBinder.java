/*
 * Connects LocalReportActivity's views to its fields when bound: the info text view and the swipe
 * list are looked up by id, cast and stored, and item clicks on the list are forwarded to
 * localItemClick with all four click arguments. unbind clears both fields, so the activity stops
 * holding the views.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meldafen.R;
import com.meldafen.core.view.swipeview.SwipeListView;

public class LocalReportActivity$$ViewBinder<T extends LocalReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_list_info, "field 'tvListInfo'");
        target.tvListInfo = finder.castView(view, R.id.tv_list_info, "field 'tvListInfo'");
        // The list lookup serves both the field and the click method, so if the view is missing,
        // the error message names both.
        view = finder.findRequiredView(source, R.id.lv_local_report, "field 'lvLocalReport' and method 'localItemClick'");
        target.lvLocalReport = finder.castView(view, R.id.lv_local_report, "field 'lvLocalReport'");
        ((AdapterView<?>) view).setOnItemClickListener(
          new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(
              AdapterView<?> p0,
              View p1,
              int p2,
              long p3
            ) {
              target.localItemClick(p0, p1, p2, p3);
            }
          });
    }

    @Override public void unbind(T target) {
      target.tvListInfo = null;
      target.lvLocalReport = null;
    }
}
