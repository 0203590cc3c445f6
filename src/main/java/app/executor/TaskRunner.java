package app.executor;

import java.util.concurrent.Executor;

import ld0.k0_2;

public interface TaskRunner {
    k0_2 getDispatcher();

    Executor getMainExecutor();

    TaskExecutor getSerialExecutor();

    /**
     * Posts go to the serial executor by default, not the main thread.
     */
    default void post(Runnable runnable) {
        getSerialExecutor().execute(runnable);
    }
}
