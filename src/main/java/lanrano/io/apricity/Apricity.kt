/*
 * Holds one process-wide Apricity with a Context and an optional console logger, exception logger
 * and request buffer strategy. init must run before get, which throws an Error until then; the
 * Context sits in a static field, so it stays reachable for the life of the process.
 */
package lanrano.io.apricity

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import lanrano.io.apricity.strategy.ConsoleLogger
import lanrano.io.apricity.strategy.ExceptionLogger
import lanrano.io.apricity.strategy.RequestBufferStrategy

@Keep
class Apricity private constructor(
    val context: Context,
    val consoleLogger: ConsoleLogger?,
    val exceptionLogger: ExceptionLogger?,
    val bufferStrategy: RequestBufferStrategy? // Optional buffer strategy
) {
    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: Apricity? = null

        @Synchronized
        fun get(): Apricity {
            if (instance == null) {
                throw Error("Apricity is not initialized. Please call init first.")
            }
            return instance!!
        }

        /**
         * Double-checked: the volatile read skips locking once set, and the recheck under the lock
         * lets the first call win; arguments to any later call are ignored.
         */
        fun init(
            context: Context,
            consoleLogger: ConsoleLogger? = null,
            exceptionLogger: ExceptionLogger? = null,
            bufferStrategy: RequestBufferStrategy? = null // Default to null
        ) = instance ?: synchronized(this) {
            if (instance == null) {
                instance = Apricity(
                    context,
                    consoleLogger,
                    exceptionLogger,
                    bufferStrategy
                )
            }
        }
    }
}
