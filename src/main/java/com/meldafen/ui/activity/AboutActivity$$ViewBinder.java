/*
 * Wires AboutActivity's views: bind finds the app info text view and assigns it to tv_app_info,
 * then attaches debounced click listeners to two rows that call introduce and checkＶersion on the
 * target.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_info, "field 'tv_app_info'");
    target.tv_app_info = finder.castView(view, R.id.tv_app_info, "field 'tv_app_info'");
    view = finder.findRequiredView(source, R.id.rl_introduce, "method 'introduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.introduce();
      }
    });
    // Each row is looked up separately, and the local view variable is reused for it.
    view = finder.findRequiredView(source, R.id.rl_check_version, "method 'checkＶersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.checkＶersion();
      }
    });
  }

  /**
   * unbind clears only the text field; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_app_info = null;
  }
}
