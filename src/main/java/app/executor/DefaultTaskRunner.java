/*
 * Builds three ways to run work from one executor. The main executor posts to a Handler on the
 * main looper. The SerialExecutor wraps the given executor. The coroutine dispatcher is built on
 * that SerialExecutor, so coroutine work and TaskRunner.post go through the same SerialExecutor.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import app.serial.SerialExecutor;

public class DefaultTaskRunner implements TaskRunner {
    public final CoroutineDispatcher dispatcher;
    public final Executor mainExecutor;
    public final Handler mainHandler;
    public final SerialExecutor serialExecutor;

    public DefaultTaskRunner(Executor executor) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainHandler = handler;
        this.mainExecutor = new Executor() {
            @Override // java.util.concurrent.Executor
            public void execute(Runnable runnable) {
                // Always posts, so the runnable runs later on the main thread even when the caller
                // is already on it.
                handler.post(runnable);
            }
        };
        this.serialExecutor = new SerialExecutor(executor);
        this.dispatcher = ExecutorsKt.from(serialExecutor);
    }

    @Override
    public CoroutineDispatcher getDispatcher() {
        return this.dispatcher;
    }

    @Override
    public Executor getMainExecutor() {
        return this.mainExecutor;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        // Returning SerialExecutor where TaskRunner declares TaskExecutor requires SerialExecutor
        // to implement TaskExecutor.
        return this.serialExecutor;
    }
}
