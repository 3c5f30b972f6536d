/*
 * Describes a failed request: optional cause, message, HTTP status and OkHttp body, plus a
 * required errorCode whose named values are the companion constants.
 */
package lanrano.io.apricity.helper

import androidx.annotation.Keep
import okhttp3.ResponseBody

@Keep
class RequestError(
    val error: Throwable? = null,
    val errorCode: Int,
    val message: String? = null,
    val httpCode: Int? = null,
    val errorBody: ResponseBody? = null
) {
    companion object {
        const val NETWORK_ERROR = 678
        const val TIME_OUT = 683
        const val UNKNOWN = 638
        const val NO_INTERNET = 216
        const val SERVER_ERROR = 876
        const val MAX_ATTEMPTS = 386
    }
}
