/*
 * Connects a ViewImageActivity to its layout with Butter Knife. bind looks up each view by id,
 * stores the image view and upload button in the activity's fields, and attaches debouncing click
 * listeners that call upload or share. unbind clears the two stored fields.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;
import com.meldafen.widget.TouchImageView;

public class ViewImageActivity$$ViewBinder<T extends ViewImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_show, "field 'ivShow'");
    target.ivShow = finder.castView(view, R.id.iv_show, "field 'ivShow'");
    view = finder.findRequiredView(source, R.id.btn_upload, "field 'btn_upload' and method 'upload'");
    target.btn_upload = finder.castView(view, R.id.btn_upload, "field 'btn_upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.upload();
      }
    });
    // The share button is looked up only to attach its listener, so no field holds it and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.share();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. The click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.ivShow = null;
    target.btn_upload = null;
  }
}
