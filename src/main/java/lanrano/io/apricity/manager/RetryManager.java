package lanrano.io.apricity.manager;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * ~/manager/RetryManager.java
 * -------------------------------------------------------
 * This interface defines the RetryManager which each
 * queue can have
 *
 *  Each RetryManager of each queue needs to implement
 * 'numberOfAttempts', which defines the number of
 *  times that each request is retried
 *  (the request gets canceled if number attempts is 0)
 *
 *  Each RetryManager of each queue also needs to
 * implement 'attemptDelay()' which defines the delay
 *  between attempts
 */

@Keep
public interface RetryManager {

    /**
     *  Number of Times that Request is allowed to Execute
     * @return
     *  A positive Number representing the Number of Times
     *  the Request can try again to execute
     *  Return 0 to Cancel the Request after first unsuccessful Try
     */
    int numberOfAttempts();

    /**
     * Time how long the Engine gets to Sleep
     * @return
     * the duration of the Sleep Time
     */
    long attemptDelay();
}
