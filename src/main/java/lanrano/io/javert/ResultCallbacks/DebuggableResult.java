/*
 * Two outcome values in enum form; @Keep keeps their constant names through code shrinking.
 */
package lanrano.io.javert.ResultCallbacks;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * javert.ResultCallbacks.DebuggableResult.java
 * -------------------------------------------------------
 * Result of the debuggable check.
 */

@Keep
public enum DebuggableResult {
    ENABLED,

    DISABLED
}
