package lanrano.io.apricity.strategy;

import androidx.annotation.Keep;

import lanrano.io.apricity.helper.LogLevel;

/**
 * -------------------------------------------------------
 * ~/strategy/ConsoleLogger.java
 * -------------------------------------------------------
 * Sets the LogLevel which each request can have and the TAG which
 * can be used to filter the logs by a unique TAG
 */

@Keep
public interface ConsoleLogger {

    /**
     *  Logger which filters the logcat output by the returning value
     * @return
     *  LogLevel enum representing how
     *  much informing will be logged in logcat output
     */
    LogLevel logLevel();

    /**
     * Unique name which can be used to filter the logs
     * @return
     *   String representing your own Tag
     */
    String getTag();

}
