package lanrano.io.apricity.manager

import androidx.annotation.Keep
import lanrano.io.apricity.Apricity
import lanrano.io.apricity.helper.a as BufferEntry
import lanrano.io.apricity.strategy.BufferReleaseStrategy

@Keep
class RequestBufferManager<T : Any> private constructor() {
    /**
     * Holds entries for SEQUENTIAL release, and for all entries when no buffer strategy is set.
     */
    val requestBufferList: MutableList<BufferEntry<*>> = arrayListOf()
    /**
     * Holds entries for NON_SEQUENTIAL release; insertion order is kept and equal entries are
     * stored once.
     */
    val requestBufferSet: MutableSet<BufferEntry<*>> = linkedSetOf()

    companion object {
        @Volatile
        private var instance: RequestBufferManager<*>? = null

        // Lazily creates the shared instance; the type argument is always Any, whatever T a caller
        // names.
        @Synchronized
        fun get(): RequestBufferManager<*> {
            if (instance == null) {
                instance = RequestBufferManager<Any>()
            }
            return instance!!
        }
    }

    // Function to add a request to the buffer
    @Synchronized
    fun addToBuffer(entry: BufferEntry<*>) {
        // Throws if Apricity.init has not run, since Apricity.get() does.
        val bufferStrategy = Apricity.get().bufferStrategy

        // Check if bufferStrategy is null
        if (bufferStrategy != null) {
            // Check if adding a new entry exceeds the buffer max size; a max size of 0 sets no limit
            // and leaves the release to the buffer's lifetime, as RequestBufferStrategy says
            val canAddEntry = bufferStrategy.bufferMaxSize() == 0 || bufferSize + 1 < bufferStrategy.bufferMaxSize()

            if (canAddEntry) {
                // Get the release strategy
                val releaseStrategy = bufferStrategy.bufferReleaseStrategy()

                when (releaseStrategy) {
                    BufferReleaseStrategy.SEQUENTIAL -> {
                        requestBufferList.add(entry)
                    }

                    BufferReleaseStrategy.NON_SEQUENTIAL -> {
                        // Directly add to set for non-sequential strategy
                        requestBufferSet.add(entry)
                    }
                }
            }
        } else {
            // If no buffer strategy, add to the list by default
            requestBufferList.add(entry)
        }
    }

    // Function to clear the buffer based on the strategy
    @Synchronized
    fun clearBuffer() {
        // Synchronized like addToBuffer; it throws if Apricity is not initialized.
        val bufferStrategy = Apricity.get().bufferStrategy

        // Check if bufferStrategy is null
        if (bufferStrategy != null) {
            // Get the release strategy
            val releaseStrategy = bufferStrategy.bufferReleaseStrategy()

            // Clears only the collection the current strategy uses; entries in the other
            // collection stay.
            when (releaseStrategy) {
                BufferReleaseStrategy.SEQUENTIAL -> {
                    // Clear the buffer for sequential strategy
                    requestBufferList.clear()
                }

                BufferReleaseStrategy.NON_SEQUENTIAL -> {
                    // Clear the buffer for non-sequential strategy
                    requestBufferSet.clear()
                }
            }
        } else {
            // If no buffer strategy, just clear the default list
            requestBufferList.clear()
        }
    }

    /**
     * Recomputed on every read from the current strategy, so it reports the size of whichever
     * collection that strategy selects.
     */
    val bufferSize: Int get() {
        val bufferStrategy = Apricity.get().bufferStrategy
        return if (bufferStrategy != null) {
            // Get the release strategy
            val releaseStrategy = bufferStrategy.bufferReleaseStrategy()

            when (releaseStrategy) {
                BufferReleaseStrategy.SEQUENTIAL -> {
                    requestBufferList.size
                }

                BufferReleaseStrategy.NON_SEQUENTIAL -> {
                    requestBufferSet.size
                }
            }
        } else {
            requestBufferList.size
        }
    }
}
