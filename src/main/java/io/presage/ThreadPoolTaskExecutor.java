/*
 * Runs each submitted task on a fixed pool sized to the device's processor count, but with at
 * least four threads. execute passes every runnable straight to that pool.
 */
package io.presage;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPoolTaskExecutor implements Executor {
    public static final Companion COMPANION = new Companion((byte) 0);
    private final ExecutorService executorService;

    public ThreadPoolTaskExecutor() {
        // A two-core device gets 4 threads, and an eight-core device gets 8.
        this.executorService = Executors.newFixedThreadPool(Math.max(4, Runtime.getRuntime().availableProcessors()));
    }

    @Override
    public final void execute(Runnable runnable) {
        this.executorService.execute(runnable);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }
}
