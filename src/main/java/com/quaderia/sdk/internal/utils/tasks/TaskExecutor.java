package com.quaderia.sdk.internal.utils.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's lanes: runInBackground runs work on a background pool that grows as tasks block
 * (the startup task waits there for the session request, which also runs there),
 * runOnMainThread posts to the main thread, and runSerially runs tasks one at a time in order.
 */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    /**
     * A cached pool starts a thread whenever none is idle and drops threads idle for a minute, so
     * a blocked task never starves the others.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(new Threads("Xplode Worker"));
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new Threads("Xplode Timer"));
    /**
     * One thread, first in first out; a long task delays every later one.
     */
    private final ExecutorService serial = Executors.newSingleThreadExecutor(new Threads("Xplode Serial"));
    /**
     * Bound to the main looper, so posting works from any thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return instance;
    }

    public final void runInBackground(Runnable task) {
        this.pool.execute(task);
    }

    /**
     * The timer only hands the task on, so a long task never holds up other delayed ones.
     */
    public final void runDelayed(final Runnable task, long delayMillis) {
        this.timer.schedule(new Runnable() {
            public void run() {
                TaskExecutor.this.pool.execute(task);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public final void runOnMainThread(Runnable task) {
        this.main.post(task);
    }

    public final void runSerially(Runnable task) {
        this.serial.execute(task);
    }

    private static final class Threads implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        Threads(String name) {
            this.name = name;
        }

        public Thread newThread(Runnable task) {
            // Names run like "Xplode Worker 1", numbered from 1 for each factory.
            Thread thread = new Thread(task, this.name + " " + this.count.incrementAndGet());
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    }
}
