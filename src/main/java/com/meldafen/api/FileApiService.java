/*
 * Builds FileApi clients bound to one of two fixed hosts, constructing a new Retrofit instance on
 * each call.
 */
package com.meldafen.api;

import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;

public class FileApiService {

    /**
     * Only the RxJava call adapter is added and no converter, so the interface can return nothing
     * but ResponseBody, which FileApi does.
     */
    public FileApi createFileApi(){
    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("http://www.ecg-files.example/")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build();
        return retrofit.create(FileApi.class);
}

    public FileApi createFileApi2(){
        // The trailing slash makes relative paths such as commonFile.aspx resolve under PublicPage
        // instead of replacing it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://open.heart-portal.example/PublicPage/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(FileApi.class);
    }
}
