/*
 * Three outcomes: two verdicts plus CHECK_ERROR, which lets a caller tell a check that failed
 * apart from either verdict.
 */
package lanrano.io.javert.ResultCallbacks;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * javert.ResultCallbacks.EmulatorResult.java
 * -------------------------------------------------------
 * Result of the emulator check.
 */

@Keep
public enum EmulatorResult {

    EMULATOR,

    NOT_EMULATOR,

    CHECK_ERROR
}
