package com.evvaren.meytamcorp.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit. BASE_URL is the one setting for the server: every server address in the app
 * is built from it. It comes from the system property "meytamcorp.server", read once when this
 * class loads.
 */
public class RetrofitClient {

    public static final String BASE_URL =
            System.getProperty("meytamcorp.server", "https://isp.example/");

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
