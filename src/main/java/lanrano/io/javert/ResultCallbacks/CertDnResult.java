/*
 * Four outcome values, kept by @Keep so code shrinking leaves their names intact for callers that
 * compare them.
 */
package lanrano.io.javert.ResultCallbacks;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * javert.ResultCallbacks.CertDnResult.java
 * -------------------------------------------------------
 * Result of the certificate DN check.
 */

@Keep
public enum CertDnResult {

    VERIFIED,

    NO_MATCH,

    NAME_NOT_FOUND,

    CERT_ERROR
}
