package com.calteto.jaijinendra.Retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Builds the client for the app's server. The base URL is the system property "api.url", read on
 * each call. The XML converter comes first: it takes only plain classes (RssResponse), so the JSON
 * lists go on to Gson.
 */
public class ApiClient {

    /**
     * This must end with "/", because Retrofit rejects a base URL whose path does not. The same
     * holds for "api.url".
     */
    public static final String BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        // createNonStrict ignores XML elements the model classes do not name.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.url", BASE_URL))
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
