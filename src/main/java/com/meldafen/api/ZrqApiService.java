/*
 * Builds a Retrofit client for the ZrqApi interface on BASE_URL, with Gson bodies and RxJava
 * adapters so calls can return Observables.
 */
package com.meldafen.api;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;

public class ZrqApiService {

    /**
     * Retrofit requires a base URL ending in a slash; the relative paths in ZrqApi resolve against
     * it.
     */
    public static final String BASE_URL = "http://open.heart-portal.example/PublicPage/";

    /**
     * JSON through a plain Gson: the models' field names are the JSON keys.
     */
    public ZrqApi createZrqApi() {
        // A new Retrofit and a new ZrqApi are built on every call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ZrqApi.class);
    }
}
