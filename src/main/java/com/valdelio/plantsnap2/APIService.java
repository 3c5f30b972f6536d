/*
 * Declares the server endpoints as a Retrofit interface, and ServiceGenerator.createService builds
 * its implementation. Each method returns a Call, which runs once through execute or enqueue.
 * FormUrlEncoded POSTs send their Field arguments as a form body. GETs append their Query
 * arguments to the URL. Replies are parsed into the model types by the Gson converter set in
 * ServiceGenerator.
 */
package com.valdelio.plantsnap2;

import com.valdelio.plantsnap2.model.DeleteSnapResponse;
import com.valdelio.plantsnap2.model.MyFeedModel;
import com.valdelio.plantsnap2.model.NewCategorizedResponse;
import com.valdelio.plantsnap2.model.NewUploadResponse;
import com.valdelio.plantsnap2.model.PlantModel;
import com.valdelio.plantsnap2.model.SnapAcceptResponse;
import com.valdelio.plantsnap2.model.SnapNoteResponse;
import com.valdelio.plantsnap2.model.TrendingModel;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Server calls. Paths are relative to the base URL set in ServiceGenerator; the form field names
 * are those of the request models (NewUploadRequest, LogSnapRequest, SnapNoteRequest).
 */
public interface APIService {

    @FormUrlEncoded
    @POST("upload_image")
    Call<NewUploadResponse> newUploadImage(@Field("user_id") String userId, @Field("snap_base64") String snapBase64);

    /**
     * Retrofit leaves a Query out of the URL when its value is null, so a null imageId sends the
     * request with no image_id at all.
     */
    @GET("find_matching_plants")
    Call<NewCategorizedResponse> findMatchingPlants(@Query("image_id") String imageId);

    @GET("search_plants")
    Call<List<PlantModel>> searchPlants(@Query("name") String name);

    /**
     * All ten values travel as form strings, so coordinates, flags and ids must already be
     * formatted as text by the caller.
     */
    @FormUrlEncoded
    @POST("log_snap")
    Call<SnapAcceptResponse> newLogSnap(@Field("name") String name, @Field("locale") String locale,
                                        @Field("lat") String lat, @Field("lon") String lon,
                                        @Field("user_id") String userId, @Field("aws_url") String awsUrl,
                                        @Field("is_custom") String isCustom, @Field("status") String status,
                                        @Field("token_id") String tokenId, @Field("label_id") String labelId);

    @GET("my_feeds")
    Call<List<MyFeedModel>> myFeeds(@Query("user_id") String userId);

    @FormUrlEncoded
    @POST("delete_feed")
    Call<DeleteSnapResponse> deleteFeed(@Field("snap_id") String snapId);

    /**
     * The reply to an edit is parsed with the same model as the reply to a delete.
     */
    @FormUrlEncoded
    @POST("edit_feed")
    Call<DeleteSnapResponse> editFeed(@Field("snap_id") String snapId, @Field("name") String name);

    @GET("trendings")
    Call<List<TrendingModel>> getTrendings();

    @GET("snap_note")
    Call<SnapNoteResponse> getSnapNote(@Query("snap_id") String snapId);

    @FormUrlEncoded
    @POST("add_snap_note")
    Call<SnapNoteResponse> addSnapNote(@Field("user_id") String userId, @Field("snap_id") String snapId, @Field("note") String note);

    @FormUrlEncoded
    @POST("edit_snap_note")
    Call<SnapNoteResponse> editSnapNote(@Field("snap_id") String snapId, @Field("edited_note") String editedNote);

    /**
     * Fetches an image by its full URL (an aws_url or a plant image URL).
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadImage(@Url String fileUrl);

    /**
     * The reply is handed back as a raw ResponseBody with no Gson parsing, and the caller reads
     * and closes it.
     */
    @FormUrlEncoded
    @POST("mailchimp_delete")
    Call<ResponseBody> mailchimpDelete(@Field("email") String email);
}
