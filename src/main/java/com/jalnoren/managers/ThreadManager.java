/*
 * Runs background work on one shared cached pool, which creates threads as needed and reuses idle
 * ones.
 */
package com.jalnoren.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The background pool. */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public void run(Runnable task) {
        // execute returns at once with no result or future, so a task must report its own errors.
        pool.execute(task);
    }
}
