/*
 * One survey as Gson reads it; Bootstrap stores it, keys counters by its id, and checks its dates
 * with the pattern yyyy-MM-dd'T'HH:mm:ssZ and its rules.
 */
package io.lanrano.survey.sdk.data.network.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Survey(
    @SerializedName("end_date")
    val endDate: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("rules")
    val rules: List<Rule?>?,
    @SerializedName("start_date")
    val startDate: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("meta")
    val meta: String?
)
