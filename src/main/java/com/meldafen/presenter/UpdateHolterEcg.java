/*
 * Actions on a single CloudEcg: change its remark or tag flag, delete it, or download a local
 * copy. Teardown goes through onDestory.
 */
package com.meldafen.presenter;

import com.meldafen.model.gbean.CloudEcg;

/**
 * desc:云心电Presenter
 */
public interface UpdateHolterEcg {

    void updateRemark(CloudEcg ecg, String remark);

    void deleteCloudEcg(CloudEcg ecg);

    void updateTagged(CloudEcg ecg, boolean isTagged);

    void onDestory();

    void downloadLocal(CloudEcg ecg);
}
