package lanrano.io.apricity.strategy;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * ~/strategy/ExceptionLogger.java
 * -------------------------------------------------------
 * This callback allows you to filter the
 * exception which gets delivered to your onFailure()
 * callback based on the Request itself.
 */

@Keep
public interface ExceptionLogger {

    /**
     * Callback for deciding whether the onCallback
     * interface will get the exception or not
     * @param exception
     * The exception which was thrown, while executing the request
     * @return
     * Returning true will deliver the exception to the onCallback-Interface
     * Returning false will not deliver the exception to the onCallback-Interface
     */
    boolean logException(Exception exception);
}
