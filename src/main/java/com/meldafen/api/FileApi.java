/*
 * Retrofit declarations for fetching raw files. Every method returns the unparsed ResponseBody,
 * and @Streaming leaves the body unbuffered, so the caller reads the bytes from the stream and
 * must close it. Paths and the query resolve against the base URL of whichever Retrofit instance
 * creates the interface.
 */
package com.meldafen.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface FileApi {

    @GET("{filePath}")
    @Streaming
    Observable<ResponseBody> downloadFileAbsolutePath(@Path("filePath") String filePath);

    @GET("ftproot/{filePath}")
    @Streaming
    Observable<ResponseBody> downloadFile(@Path("filePath") String filePath);

    /**
     * Same request as downloadFile but as a Call, for a blocking execute() or a manual enqueue.
     */
    @GET("ftproot/{filePath}")
    @Streaming
    Call<ResponseBody> synDownloadFile(@Path("filePath") String filePath);

    @GET("ftproot/apk/{fileName}")
    @Streaming
    Observable<ResponseBody> downloadApk(@Path("fileName") String fileName);

    @GET("commonFile.aspx?")
    @Streaming
    Observable<ResponseBody> downloadEcgPng(@Query("FileCode") String fileCode);
}
