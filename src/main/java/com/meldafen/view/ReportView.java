/*
 * Callbacks for a report screen that shows a list of fragments, with progress and messages.
 */
package com.meldafen.view;

import android.support.v4.app.Fragment;

import java.util.List;

public interface ReportView {


    void showFragment(List<Fragment> fragments);

    void initializeViews();

    void showProgress();

    void showMessage(String message);

    void hideProgress();
}
