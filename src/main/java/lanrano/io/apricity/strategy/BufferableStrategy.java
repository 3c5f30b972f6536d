package lanrano.io.apricity.strategy;

/**
 * -------------------------------------------------------
 * ~/strategy/BufferableStrategy.java
 * -------------------------------------------------------
 *
 * This interface contains the callback 'bufferable' which
 * is used to decide, whether a Request can be buffered or not.
 */

public interface BufferableStrategy {
    /**
     *  Callback for determining whether Request can be buffered or not
     * @return
     *  Returning false will avoid to Buffer your Request
     *  Returning true will buffer your Request
     */
    boolean bufferable();
}
