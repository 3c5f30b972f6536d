/*
 * Three outcomes: PLAY_STORE and two separate invalid values, INVALID and INVALID_INSTALLER, which
 * callers can tell apart; @Keep preserves their names.
 */
package lanrano.io.javert.ResultCallbacks;

import androidx.annotation.Keep;

/**
 * -------------------------------------------------------
 * javert.ResultCallbacks.InstallerResult.java
 * -------------------------------------------------------
 * Result of the Playstore installer check.
 */

@Keep
public enum InstallerResult {

        PLAY_STORE,

        INVALID,

        INVALID_INSTALLER
    }
