package com.meldafen.view;

import com.meldafen.model.gbean.CloudEcg;
import com.meldafen.model.gbean.LocalEcg;

import java.util.List;

/**
 * Screen for cloud ECG records; the caller drives loading, list refresh, downloads and updates
 * through these.
 */
public interface CloudListView {

    void initializeViews();

    /**
     * Header text built from the total and the shown record count.
     */
    void setHeadText(int amount, int current);

    void showLoading(String loading);

    void hideLoading();

    void showMessage(String msg);

    void updateListView(List<CloudEcg> cloudEcgs);

    void downloadSuccess(LocalEcg localEcg);

    void updateSuccess();
}
