/*
 * One survey trigger rule read by Gson; Bootstrap matches its type and name to reported events and
 * waits for the first rule's delay before showing.
 */
package io.lanrano.survey.sdk.data.network.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Rule(
    @SerializedName("delay")
    val delay: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("occurred")
    val occurred: Occurred?,
    @SerializedName("type")
    val type: String?
)
