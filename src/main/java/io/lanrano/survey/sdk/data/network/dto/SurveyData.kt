/*
 * Response wrapper that Gson fills with the survey list; a null list leaves the stored surveys
 * untouched.
 */
package io.lanrano.survey.sdk.data.network.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SurveyData(
    @SerializedName("data")
    val data: List<Survey>?
)
