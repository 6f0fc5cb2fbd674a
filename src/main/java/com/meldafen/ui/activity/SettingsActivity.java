/*
 * Settings screen that shows the account name, the family member count and the cache size, and
 * holds three toggles backed by boolean preferences in "zrq_share.pref". initViewsAndEvents reads
 * each stored value into its view. Each toggle handler writes changes back under the same key, so
 * the toggles and preferences stay in step. The clickable rows open other screens, clear cached
 * files, or log out. Cache clearing deletes files on an IO thread and updates the label and toasts
 * on the main thread.
 */
package com.meldafen.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meldafen.EcgApplication;
import com.meldafen.R;
import com.meldafen.core.base.BaseAppManager;
import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.model.dbhelper.MemberDbHelper;
import com.meldafen.model.gbean.Member;
import com.meldafen.ui.base.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity {


    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.tv_family_member)
    TextView tvFamilyMember;
    @Bind(R.id.tv_cache)
    TextView tvCache;
    @Bind(R.id.tbtn_wifi_favor)
    ToggleButton tbtnWifiFavor;
    @Bind(R.id.tbtn_ble)
    ToggleButton tbtn_ble;
    @Bind(R.id.tbtn_sendSn)
    ToggleButton tbtn_sendSn;

    @OnClick(R.id.rl_accout)
    void accoutAction() {
        Bundle bd = new Bundle();
        // patientId is stored as a string with default "0" and passed as an int under "fid": a
        // stored "42" gives 42, and a missing value gives 0.
        bd.putInt("fid",StringUtils.toInt(PreferenceHelper.readString(this, "zrq_share.pref", "patientId", "0")));
        readyGo(UserInfoManageActivity.class, bd);
    }

    @OnClick(R.id.rl_member)
    void memberAction() {
        readyGo(MemberManageActivity.class);
    }

    @OnClick(R.id.rl_modify_pwd)
    void modifyPwdAction() {
        readyGo(ModifyPwdActivity.class);
    }

    @OnClick(R.id.rl_remove_cache)
    void removeCacheAction() {
        removeCache();
    }

    @OnClick(R.id.rl_about)
    void aboutAction() {
        readyGo(AboutActivity.class);
    }

    @OnClick(R.id.rl_quit)
    void quitAction() {
        // Logging out writes the has_login flag as false, then calls BaseAppManager's clear, and
        // only then opens the login screen.
        PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "has_login", false);
        BaseAppManager.getInstance().clear();
        readyGo(LoginActivity.class);
    }

    @OnCheckedChanged(R.id.tbtn_wifi_favor)
    void wifiFavorChecked(CompoundButton button, boolean checked) {
        // This is the same key that initViewsAndEvents reads to set the toggle, so the choice
        // survives reopening the screen.
        PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "just_wifi_upload", checked);
    }

    @OnCheckedChanged(R.id.tbtn_ble)
    void blechecked(CompoundButton button, boolean checked) {
        PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "search_ble_type", checked);
    }

    @OnCheckedChanged(R.id.tbtn_sendSn)
    void sendSNchecked(CompoundButton button, boolean checked) {
        PreferenceHelper.write(EcgApplication.context(), "zrq_share.pref", "auto_getSn", checked);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_settings;
    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null) {
            tvTitle.setText("设置");
        }

        // setChecked fires the bound change handler when the state flips, so restoring a stored
        // true writes the same value back again.
        tbtnWifiFavor.setChecked(PreferenceHelper.readBoolean(EcgApplication.context(), "zrq_share.pref", "just_wifi_upload", false));
        tbtn_ble.setChecked(PreferenceHelper.readBoolean(EcgApplication.context(), "zrq_share.pref", "search_ble_type", false));
        tbtn_sendSn.setChecked(PreferenceHelper.readBoolean(EcgApplication.context(), "zrq_share.pref", "auto_getSn", false));
        tvCache.setText(getCache());
        tvAccount.setText(PreferenceHelper.readString(EcgApplication.context(), "zrq_share.pref", "account", ""));
        // The count covers every member row loaded. An empty table shows "0个".
        List<Member> memberList = MemberDbHelper.getInstance(this).loadAll();
        tvFamilyMember.setText(memberList.size() + "个");
    }

    private String getCache() {
        File cacheFile = FileUtils.getSaveFolder("com.meldafen/cache");
        long cacheSize = FileUtils.getFileOrFilesSize(cacheFile.getAbsolutePath());
        // Bytes are converted to mebibytes: 1572864 bytes / 1048576 = 1.5, shown as "1.5MB". The
        // "#0.0" pattern always keeps one integer digit and one decimal, so an empty folder shows
        // "0.0MB".
        double cacheM = cacheSize / (1024.0 * 1024.0);
        return new DecimalFormat("#0.0").format(cacheM) + "MB";
    }

    private void removeCache() {
        showLoading("正在清空缓存");
        // The deletion runs inside the observable, so it executes on the IO scheduler chosen at
        // subscribe time. It clears both the measured cache folder and the ecgdata folder.
        Observable<Boolean> cacheObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                File cacheFile = FileUtils.getSaveFolder("com.meldafen/cache");
                FileUtils.clearFileOrFiles(cacheFile.getAbsolutePath());
                File ecgFile = FileUtils.getSaveFolder("com.meldafen/ecgdata");
                FileUtils.clearFileOrFiles(ecgFile.getAbsolutePath());
                // Only true is ever emitted from this source, so the else branch in onNext is not
                // reached through it.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
        // observeOn moves the callbacks to the main thread, which they need because they hide the
        // loading view, show toasts and set the label.
        _subscriptions.add(cacheObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showToast("清空缓存失败");
            }

            @Override
            public void onNext(Boolean aBoolean) {
                hideLoading();
                if (aBoolean) {
                    // The label is set directly instead of measuring the folder again after
                    // deletion.
                    tvCache.setText("0M");
                    showToast("清空缓存成功");
                } else {
                    showToast("清空缓存失败");
                }
            }
        }));

    }

}
