/*
 * Declares Retrofit calls that return the raw response body as a String: a POST to any URL passed
 * in at call time with query parameters, and two multipart POSTs to the user-info update path that
 * carry a headImageUrl part.
 */
package com.melreno.melrenoApp.http.retrofit;

import com.melreno.melrenoApp.http.HttpPostUrl;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitService {

    @POST
    Call<String> request(@Url String url, @QueryMap Map<String, Object> map);

    @Multipart
    @POST(HttpPostUrl.MODIFUSERINFO)
    Call<String> updateUserInfo(@Part("headImageUrl") MultipartBody params);

    @Multipart
    @POST(HttpPostUrl.MODIFUSERINFO)
    Call<String> updateUserInfoImage(@Part("headImageUrl") RequestBody photo, @QueryMap Map<String, String> map);
}
