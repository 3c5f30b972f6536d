package lanrano.io.javert.ResultCallbacks;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * javert.ResultCallbacks.CertResult.java
 * -------------------------------------------------------
 * Result of the certificate match check.
 */

@Keep
public enum CertResult {

    /**
     * The certificate matched the expected value.
     */
    MATCH,

    NO_MATCH,

    /**
     * The check did not complete, which is distinct from NO_MATCH.
     */
    CHECK_ERROR
}
