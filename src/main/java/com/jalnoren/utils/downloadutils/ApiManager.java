package com.jalnoren.utils.downloadutils;

import com.jalnoren.utils.UrlUtil;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The shared Retrofit instances; services pass absolute URLs (@Url), the base is UrlUtil's server. */
public class ApiManager {
    /**
     * One client is shared by both Retrofit builders and by Downloader, so they share its
     * connection and thread pools.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    /** Retrofit with Gson bodies. */
    public static Retrofit get() {
        // The Retrofit is built on every call, so its base follows the server property as it is at
        // that moment.
        return new Retrofit.Builder().baseUrl(UrlUtil.getURL4JalnorenManager()).client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** Retrofit with String bodies. */
    public static Retrofit getStringInstance() {
        return new Retrofit.Builder().baseUrl(UrlUtil.getURL4JalnorenManager()).client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
    }
}
