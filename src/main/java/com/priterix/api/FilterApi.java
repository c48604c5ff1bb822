package com.priterix.api;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Http requests of the filter server
 */
public interface FilterApi {

    /**
     * uploadJob image and style id to server
     *
     * @param style style id form part
     * @param image image file part
     * @return Call<FilterJob>
     */
    @Multipart
    @POST("/filterjobs.json")
    Call<FilterJob> uploadJob(@Part MultipartBody.Part style, @Part MultipartBody.Part image);

    /**
     * runs an existing job again with another style
     *
     * @param style style id form part
     * @return Call<FilterJob>
     */
    @Multipart
    @POST("/filterjobs/{jobId}/refilter.json")
    Call<FilterJob> refilterJob(@Path("jobId") int id, @Part MultipartBody.Part style);

    /**
     * @param id job whose progress is fetched
     * @return Call<JobProgress>
     */
    @GET("/filterjobs/{jobId}.json")
    Call<JobProgress> getFilterJob(@Path("jobId") int id);

    /**
     * get list Styles
     *
     * @param id app id
     * @return fetch list style from server
     */
    @GET("/apps/{appId}.json")
    Call<StylesResponse> getApp(@Path("appId") String id);

    /**
     * @param filePath url of the result image
     * @return Call<ResponseBody>
     */
    @GET
    Call<ResponseBody> downloadFile(@Url String filePath);
}
