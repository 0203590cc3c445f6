package app.serial;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

import app.executor.TaskExecutor;

/** Runs its tasks one after another, in the order given, on the executor it wraps. */
public final class SerialExecutor implements TaskExecutor {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private Runnable active;

    public SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable command) {
        tasks.add(() -> {
            try {
                command.run();
            } finally {
                scheduleNext();
            }
        });
        if (active == null) {
            scheduleNext();
        }
    }

    private synchronized void scheduleNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }

    /** True while tasks wait to run. */
    @Override
    public synchronized boolean isAvailable() {
        return !tasks.isEmpty();
    }
}
