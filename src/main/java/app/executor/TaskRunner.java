/*
 * Provides a dispatcher, a main executor and a TaskExecutor. post sends a runnable straight to the
 * executor from getSerialExecutor.
 */
package app.executor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface TaskRunner {
    CoroutineDispatcher getDispatcher();

    Executor getMainExecutor();

    TaskExecutor getSerialExecutor();

    default void post(Runnable runnable) {
        getSerialExecutor().execute(runnable);
    }
}
