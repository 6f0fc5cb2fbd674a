/*
 * Contract for fetching a PDF identified by fid into filePath, handing the resulting File to the
 * Subscriber.
 */
package com.meldafen.interactor;

import java.io.File;

import rx.Subscriber;

public interface PDFInteractor{
    void downloadPDF(int fid,String filePath,Subscriber<File> subscriber);
}
