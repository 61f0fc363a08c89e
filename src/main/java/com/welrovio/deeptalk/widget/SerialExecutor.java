package com.welrovio.deeptalk.widget;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks given to it one after another, in the order given, on the executor it wraps, so
 * commands to the box never overtake each other.
 */
public class SerialExecutor implements Executor {

    private final ArrayDeque<Runnable> tasks;
    private final Executor executor;
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this(executor, 16);
    }

    /** queueLength is the queue's starting capacity; it grows as tasks wait. */
    public SerialExecutor(Executor executor, int queueLength) {
        this.executor = executor;
        this.tasks = new ArrayDeque<>(queueLength <= 0 ? 1 : queueLength);
    }

    @Override
    public synchronized void execute(final Runnable r) {
        tasks.add(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    // A task that throws does not hold up the ones behind it.
                    scheduleNext();
                }
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    protected synchronized void scheduleNext() {
        if ((active = tasks.poll()) != null) {
            executor.execute(active);
        }
    }
}
