/*
 * Builds Retrofit implementations of service interfaces. All of them share one OkHttpClient and
 * parse JSON with Gson.
 */
package com.valdelio.plantsnap2;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * One client is shared by every service built here, so they reuse its connection pool and
     * threads rather than each creating its own.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Builds a Retrofit service. The base URL is read from the system property "plantsnap.api" on
     * every call, so a changed property applies to the next service created.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("plantsnap.api", "http://localhost:8080/"))
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
