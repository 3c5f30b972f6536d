package lanrano.io.apricity.helper;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * ~/helper/LogLevel.java
 * -------------------------------------------------------
 * Log level definitions for the console logging
 */

@Keep
public enum LogLevel {
    /**
     * Logs everything to the console. Use this definition
     * to be able to retrieve complete information about
     * the request
     */
    VERBOSE,

    /**
     * Logs only the status result to console
     */
    RESTRICTED,

    /**
     * Does not log anything to the console
     */
    NONE
}
