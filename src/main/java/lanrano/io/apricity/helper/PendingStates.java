package lanrano.io.apricity.helper;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * ~/helper/PendingStates.java
 * -------------------------------------------------------
 * This File contains the different states that a pending
 * request can have.
 *
 * These States are used for notifying the RetryManager
 * about the state that the request is currently in.
 *
 * INITIALIZE_REQUEST: for initializing the request
 * START_REQUEST: informs the RetryManager that the request ready for run (all requirements (conditions) are satisfied)
 * FAILED_ATTEMPT: informs the RetryManager that the last attempt to execute the request failed
 *                 and the RetryManager decides if to retry running it
 * FINISH: The request execution finished (i.e. Completed or Cancelled)
 */

@Keep
public enum PendingStates {
    /**
     * Constants follow a request's lifecycle: initialize, start once the conditions hold, zero or
     * more failed attempts, then finish.
     */
    INITIALIZE_REQUEST, START_REQUEST, FAILED_ATTEMPT, FINISH
}
