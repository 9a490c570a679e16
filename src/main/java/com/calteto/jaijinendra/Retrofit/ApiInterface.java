/*
 * Retrofit interface: two form-encoded POST calls fetch ad and newsletter lists for an admin id,
 * and a GET fetches and parses an RSS response.
 */
package com.calteto.jaijinendra.Retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {
     String FORGOT_PASSWORD="xcaccount/forgetpassword/";

    @FormUrlEncoded
    @POST("public/getAdsMobbs")
    Call<List<AdMob>> getAdMobs(@Field("currentTime") String currentTime, @Field("adminId") String adminId);

    @FormUrlEncoded
    @POST("public/getNewsLetter")
    Call<List<NewsPaper>> getNewsPapers(@Field("adminId") String adminId);

    @GET
    Call<RssResponse> getNews(@Url String url);

}
