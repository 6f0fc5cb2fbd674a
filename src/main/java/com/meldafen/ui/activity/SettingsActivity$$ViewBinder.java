/*
 * Connects the settings screen's views to SettingsActivity. bind looks up each required view by id
 * in the given source and stores the three text views and three toggles in the target's fields. It
 * also attaches listeners that forward toggle changes and row clicks to the target's handler
 * methods. unbind clears only those six stored fields and leaves the listeners on the views. Both
 * methods reach the target's package-private fields and methods, so the binder must stay in the
 * activity's package.
 */
package com.meldafen.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meldafen.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup's description string names the field or method that needs the view, and appears in
   * the failure findRequiredView reports when the id is missing from the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_family_member, "field 'tvFamilyMember'");
    target.tvFamilyMember = finder.castView(view, R.id.tv_family_member, "field 'tvFamilyMember'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    // One lookup serves both the field and the listener: the same view is cast to the field's type
    // and to CompoundButton to attach the listener.
    view = finder.findRequiredView(source, R.id.tbtn_wifi_favor, "field 'tbtnWifiFavor' and method 'wifiFavorChecked'");
    target.tbtnWifiFavor = finder.castView(view, R.id.tbtn_wifi_favor, "field 'tbtnWifiFavor'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // This fires on user taps and also when code calls setChecked and the state changes,
          // such as while initViewsAndEvents restores the saved values.
          target.wifiFavorChecked(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tbtn_ble, "field 'tbtn_ble' and method 'blechecked'");
    target.tbtn_ble = finder.castView(view, R.id.tbtn_ble, "field 'tbtn_ble'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.blechecked(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tbtn_sendSn, "field 'tbtn_sendSn' and method 'sendSNchecked'");
    target.tbtn_sendSn = finder.castView(view, R.id.tbtn_sendSn, "field 'tbtn_sendSn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.sendSNchecked(p0, p1);
        }
      });
    // The six rows are bound only to click methods and never stored as fields, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_accout, "method 'accoutAction'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap on a row runs its
    // action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.accoutAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_member, "method 'memberAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.memberAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_pwd, "method 'modifyPwdAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.modifyPwdAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_remove_cache, "method 'removeCacheAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.removeCacheAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'aboutAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.aboutAction();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_quit, "method 'quitAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.quitAction();
      }
    });
  }

  /**
   * After this the six view fields read as null, so code using them must run between bind and
   * unbind.
   */
  @Override public void unbind(T target) {
    target.tvAccount = null;
    target.tvFamilyMember = null;
    target.tvCache = null;
    target.tbtnWifiFavor = null;
    target.tbtn_ble = null;
    target.tbtn_sendSn = null;
  }
}
