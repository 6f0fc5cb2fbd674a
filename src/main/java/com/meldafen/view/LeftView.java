/*
 * Callback that lays out a screen's views from a PatientInfo.
 */
package com.meldafen.view;

import com.meldafen.model.bean.PatientInfo;

public interface LeftView {

    void initializeViews(PatientInfo patient);
}
