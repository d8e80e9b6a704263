/*
 * Builds one OkHttp client with 15 second connect and 30 second read timeouts, and one Retrofit
 * instance with a Gson converter. getService hands out the single SSXFastApiService made from
 * them, so all calls share the base URL.
 */
package com.xy.scan.efficiencyc.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the backend and the recognition cloud. Their base URL is the setting
 * ssx.base.url (a system property), default http://127.0.0.1:8088/.
 */
public class SSXFastRetrofitClient {
    private final SSXFastApiService service;

    public SSXFastRetrofitClient(int type) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL that does not end in a slash. Relative paths such as
        // oauth/2.0/token resolve against it.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("ssx.base.url", "http://127.0.0.1:8088/"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SSXFastApiService.class);
    }

    public SSXFastApiService getService() {
        return service;
    }
}
