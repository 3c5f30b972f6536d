/*
 * Declares a Retrofit GET for survey data, sending app, user, version and platform as query
 * parameters and language as the Accept-Language header.
 */
package io.lanrano.survey.sdk.data.network;

import androidx.annotation.Keep;

import io.lanrano.survey.sdk.data.network.dto.SurveyData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

@Keep
public interface SurveyApi {
    CompanionObject Companion = CompanionObject.INSTANCE;

    /**
     * Null query values are left out of the URL, and the relative path resolves against the
     * Retrofit base URL.
     */
    @GET("api/surveys")
    Call<SurveyData> getSurveys(@Query("app_id") String appId, @Query("user_reference_id") String userReferenceId, @Query("app_version") String appVersion, @Query("platform") String platform, @Header(value = "Accept-Language") String language);

    final class CompanionObject {
        public static final CompanionObject INSTANCE = new CompanionObject();
    }
}
