package lanrano.io.apricity.strategy;

import androidx.annotation.Keep;

/**
 * Kept so shrinking does not rename or remove it. Both sizes must be zero or greater; with a max
 * size of 0, the buffer is only released by its lifetime.
 */
@Keep
public interface RequestBufferStrategy {
    /**
     *  The Bufferstrategy defines the max size of the Buffer
     * @return
     *  This value represents the max size, the buffer can
     *  reach, until new requests will be added to the buffer.
     *  You can define to 0 to discharge the Buffer, after it reached
     *  its lifetime.
     *
     *  REQUIRED: 0 <= n
     */
    int bufferMaxSize();
    /**
     *
     * The Bufferstrategy defines the lifetime of the Buffer.
     *
     * @return
     * This value represents the lifetime of the buffer.
     * After the given time as elapsed the buffer gets discharged
     * and the buffered requests are executed.
     *
     * You can discharge the Buffer before its lifetime will be
     * elapsed by doing so: 'bufferMaxSize() - 1' leads to
     * the Buffer discharging its contents, after it was filled
     * with (n - 1) elements.
     *
     * REQUIRED: 0 <= n
     */
    long timeBeforeReleasingBuffer();

     /**
     * Defines the strategy for releasing the Buffer
     */
    BufferReleaseStrategy bufferReleaseStrategy();
}
