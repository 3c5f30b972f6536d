/*
 * Declares just two constants, with no fields or methods attached to either.
 */
package lanrano.io.apricity.strategy;

/**
 * How a released buffer sends its requests: one after another, or all at once.
 */
public enum BufferReleaseStrategy {
    SEQUENTIAL, NON_SEQUENTIAL
}
