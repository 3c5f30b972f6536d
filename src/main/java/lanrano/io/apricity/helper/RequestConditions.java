package lanrano.io.apricity.helper;

import androidx.annotation.Keep;

/**
 * Network requirements (conditions) for requests
 */
@Keep
public enum RequestConditions {
    /**
     * A request waits until its required network condition matches.
     */
    NETWORK_CONNECTED, NETWORK_NOT_CONNECTED
}
