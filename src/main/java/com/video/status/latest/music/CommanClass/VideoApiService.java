/*
 * Declares Retrofit endpoints for two kinds of request. The form-encoded calls post a token field,
 * plus an app, category, tag or video id, to method-style paths. The language calls take no
 * arguments and name relative paths to JSON files. Retrofit generates the implementation from
 * these annotations, and each method returns a Call that runs only when it is executed or
 * enqueued. The base URL comes from whichever Retrofit instance creates the service.
 */
package com.video.status.latest.music.CommanClass;

import com.video.status.latest.music.FullScreen.model.EnglishVideoResponse;
import com.video.status.latest.music.FullScreen.model.GujaratiVideoResponse;
import com.video.status.latest.music.FullScreen.model.HindiVideoResponse;
import com.video.status.latest.music.FullScreen.model.TamilVideoResponse;
import com.video.status.latest.music.FullScreen.model.MarathiVideoResponse;
import com.video.status.latest.music.FullScreen.model.PunjabiVideoResponse;
import com.video.status.latest.music.NewVideo.model.CategoryListResponse;
import com.video.status.latest.music.NewVideo.model.VideoDataResponse;
import com.video.status.latest.music.NewVideo.model.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoApiService {
    /**
     * FormUrlEncoded turns each Field into a name=value pair in the body; Retrofit requires at
     * least one Field on such a method.
     */
    @FormUrlEncoded
    @POST("UserRegistraton")
    Call<Object> registerUser(@Field("token") String uniqueKey,
                              @Field("UserCode") String userId);

    @FormUrlEncoded
    @POST("trandingVideos")
    Call<VideoDataResponse> getTrendingVideos(@Field("token") String uniqueKey,
                                              @Field("app_Id") String appId);

    @FormUrlEncoded
    @POST("searchVideoApi")
    Call<VideoListResponse> searchVideos(@Field("token") String uniqueKey,
                                         @Field("tag") String query,
                                         @Field("app_Id") String appId);

    @FormUrlEncoded
    @POST("categoryWiseVideo")
    Call<VideoListResponse> getCategoryVideos(@Field("token") String uniqueKey,
                                              @Field("category_Id") String categoryId,
                                              @Field("app_Id") String appId);

    /**
     * Only the token and the app id are posted.
     */
    @FormUrlEncoded
    @POST("getSearchWithUser")
    Call<VideoListResponse> searchVideosByUser(@Field("token") String uniqueKey,
                                               @Field("app_Id") String appId);

    /**
     * Retrofit omits a Field whose value is null, so a null video id sends only the token.
     */
    @FormUrlEncoded
    @POST("watchHistoryCount")
    Call<Object> addWatchHistory(@Field("token") String uniqueKey,
                                 @Field("VideoID") Integer videoId);

    @FormUrlEncoded
    @POST("downloadVideoCount")
    Call<Object> incrementDownloadCount(@Field("token") String uniqueKey,
                                        @Field("VideoID") Integer videoId);

    /**
     * Posts only the token.
     */
    @FormUrlEncoded
    @POST("getSpecialCategoryApi")
    Call<CategoryListResponse> getSpecialCategory(@Field("token") String uniqueKey);

    /**
     * With no FormUrlEncoded and no parameters, the POST goes out with an empty body. The %20
     * sequences are spaces that are already encoded in the path.
     */
    @POST("Hindi%20Video/Hindi%20FullScreen%20Video.json")
    Call<HindiVideoResponse> getHindiFullScreenVideos();

    @POST("English%20Video/English%20FullScreen%20Video.json")
    Call<EnglishVideoResponse> getEnglishFullScreenVideos();

    @POST("Marathi%20Video/Marathi%20FullScreen%20Video.json")
    Call<MarathiVideoResponse> getMarathiFullScreenVideos();

    @POST("Punjabi%20Video/Punjabi%20FullScreen%20Video.json")
    Call<PunjabiVideoResponse> getPunjabiFullScreenVideos();

    @POST("Gujarati%20Video/Gujarati%20FullScreen%20Video.json")
    Call<GujaratiVideoResponse> getGujaratiFullScreenVideos();

    @POST("Tamil%20Video/Tamil%20FullScreen%20Video.json")
    Call<TamilVideoResponse> getTamilFullScreenVideos();
}
