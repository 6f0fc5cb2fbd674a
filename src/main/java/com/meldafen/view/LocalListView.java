/*
 * Callbacks for a screen listing local ECG records: header counts, loading state, messages, list
 * refresh and update success.
 */
package com.meldafen.view;

import com.meldafen.model.gbean.LocalEcg;

import java.util.List;

public interface LocalListView {

    void initializeViews();

    void setHeadText(int amount, int current);

    void showLoading(String loading);

    void hideLoading();

    void showMessage(String msg);

    void updateListView(List<LocalEcg> localEcgs);

    void updateSuccess();
}
