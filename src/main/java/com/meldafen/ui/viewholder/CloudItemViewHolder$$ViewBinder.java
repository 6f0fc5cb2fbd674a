/*
 * Copies the views of an inflated remote report row into the matching fields of a
 * CloudItemViewHolder, and clears them again. bind looks up each id in the source through the
 * ButterKnife finder and then casts the found view to the field's declared type. A missing view or
 * a view of the wrong class throws an exception that names the quoted field. unbind sets every
 * field that bind filled back to null and leaves the holder's listener as it is.
 */
package com.meldafen.ui.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.meldafen.R;

public class CloudItemViewHolder$$ViewBinder<T extends CloudItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when CloudItemViewHolder.createView calls ButterKnife.bind, so every id below must exist
   * in the item_cloud layout. The quoted strings are used only to label the field in error
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_collect_time, "field 'tvCollectTime'");
    target.tvCollectTime = finder.castView(view, R.id.tv_collect_time, "field 'tvCollectTime'");
    view = finder.findRequiredView(source, R.id.tv_HeartRate, "field 'tvHeartRate'");
    target.tvHeartRate = finder.castView(view, R.id.tv_HeartRate, "field 'tvHeartRate'");
    view = finder.findRequiredView(source, R.id.tv_DGSResult, "field 'tvDGSResult'");
    target.tvDGSResult = finder.castView(view, R.id.tv_DGSResult, "field 'tvDGSResult'");
    view = finder.findRequiredView(source, R.id.tv_ConsultResult, "field 'tvConsultResult'");
    target.tvConsultResult = finder.castView(view, R.id.tv_ConsultResult, "field 'tvConsultResult'");
    view = finder.findRequiredView(source, R.id.tv_ConsultResult_pre, "field 'tv_ConsultResult_pre'");
    target.tv_ConsultResult_pre = finder.castView(view, R.id.tv_ConsultResult_pre, "field 'tv_ConsultResult_pre'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvdate'");
    target.tvdate = finder.castView(view, R.id.tv_date, "field 'tvdate'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvtime'");
    target.tvtime = finder.castView(view, R.id.tv_time, "field 'tvtime'");
    view = finder.findRequiredView(source, R.id.tv_chs, "field 'tvchs'");
    target.tvchs = finder.castView(view, R.id.tv_chs, "field 'tvchs'");
    view = finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'");
    target.itemLeft = finder.castView(view, R.id.item_left, "field 'itemLeft'");
    view = finder.findRequiredView(source, R.id.item_right, "field 'itemRight'");
    target.itemRight = finder.castView(view, R.id.item_right, "field 'itemRight'");
    // The id is ch_tag but the field is cbTag, so a failure here is reported as 'cbTag'.
    view = finder.findRequiredView(source, R.id.ch_tag, "field 'cbTag'");
    target.cbTag = finder.castView(view, R.id.ch_tag, "field 'cbTag'");
    view = finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'");
    target.llRemark = finder.castView(view, R.id.ll_remark, "field 'llRemark'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
    target.llEdit = finder.castView(view, R.id.ll_edit, "field 'llEdit'");
    view = finder.findRequiredView(source, R.id.ll_delete, "field 'llDelete'");
    target.llDelete = finder.castView(view, R.id.ll_delete, "field 'llDelete'");
  }

  /**
   * Drops the holder's references to the row's views so it no longer keeps them reachable. After
   * this, a call to showData would dereference null fields.
   */
  @Override public void unbind(T target) {
    target.tvRemark = null;
    target.tvCollectTime = null;
    target.tvHeartRate = null;
    target.tvDGSResult = null;
    target.tvConsultResult = null;
    target.tv_ConsultResult_pre = null;
    target.tvdate = null;
    target.tvtime = null;
    target.tvchs = null;
    target.itemLeft = null;
    target.itemRight = null;
    target.cbTag = null;
    target.llRemark = null;
    target.llEdit = null;
    target.llDelete = null;
  }
}
