/*
 * Gives subclasses a fixed startup order through three abstract hooks and a shared wait dialog
 * behind showLoading and hideLoading. It also shows errors as toasts, offers navigation helpers
 * that copy an optional Bundle into the intent, and holds a CompositeSubscription that onDestroy
 * releases.
 */
package com.meldafen.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.meldafen.R;
import com.meldafen.core.base.BaseAppManager;
import com.meldafen.view.base.BaseView;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the program's screens. onCreate hands the intent's extras (when there are any) to
 * getBundleExtras, sets the layout, binds its views, looks up the optional R.id.toolbar and
 * R.id.tv_title, then calls initViewsAndEvents. Open screens are kept in BaseAppManager.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected Toolbar mToolbar;
    protected TextView tvTitle;
    /**
     * Subclasses add their Rx subscriptions here. onDestroy unsubscribes them all at once, and
     * anything added after that is unsubscribed right away.
     */
    protected CompositeSubscription _subscriptions = new CompositeSubscription();
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        // Extras are read before setContentView, so subclass fields such as ids are already set
        // when initViewsAndEvents runs.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setContentView(getContentViewLayoutID());
        // Must follow setContentView, since binding looks up views in the layout just set.
        ButterKnife.bind(this);
        // Either lookup gives null when the layout lacks that id, so subclasses check tvTitle
        // before using it.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so no open dialog outlives the
        // screen.
        hideWaitDialog();
        _subscriptions.unsubscribe();
        ButterKnife.unbind(this);
        BaseAppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract void getBundleExtras(Bundle extras);

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        finish();
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showWaitDialog(String msg) {
        // Created once and reused. It is not cancelable, so the back key cannot close it while
        // work runs, and each call only replaces the message.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCancelable(false);
        }
        waitDialog.setMessage(msg);
        // Skipped for a finishing screen, whose window is going away.
        if (!isFinishing()) {
            waitDialog.show();
        }
    }

    protected void hideWaitDialog() {
        // Does nothing when the dialog was never created or is already hidden, so it can be called
        // repeatedly.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String msg) {
        showWaitDialog(msg);
    }

    @Override
    public void hideLoading() {
        hideWaitDialog();
    }

    @Override
    public void showNetError() {
        showToast("网络异常，请重试");
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showException(String msg) {
        showToast(msg);
    }

    /**
     * The title goes to tv_title when the layout has one, else to the toolbar.
     */
    @Override
    public void setActionBarTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }
}
