/*
 * Holds the optional max and min bounds that Gson reads for a rule's occurrence count.
 */
package io.lanrano.survey.sdk.data.network.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Occurred(
    @SerializedName("max")
    val max: Int?,
    @SerializedName("min")
    val min: Int?)
