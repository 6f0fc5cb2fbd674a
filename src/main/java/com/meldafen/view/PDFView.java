/*
 * Callbacks for a screen that shows a PDF file, with progress and messages.
 */
package com.meldafen.view;

import java.io.File;

public interface PDFView {

    void initializeViews();

    void showMessage(String msg);

    void showProgress();

    void hideProgress();

    void showPDF(File file);
}
