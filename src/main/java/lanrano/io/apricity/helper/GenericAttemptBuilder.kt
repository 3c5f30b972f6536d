/*
 * Fixed RetryManager returning the constructor's delay and attempt count; defaults are one attempt
 * and no delay, and a count below 1 throws when read.
 */
package lanrano.io.apricity.helper

import androidx.annotation.Keep
import lanrano.io.apricity.manager.RetryManager

@Keep
class GenericAttemptBuilder(
    private val times: Int = 1,
    private val delay: Long = 0
) : RetryManager {
    override fun attemptDelay(): Long = delay
    override fun numberOfAttempts(): Int {
        return if (times > 0) times else throw Exception(
            "The value for attempts should be at least 1"
        )
    }
}
