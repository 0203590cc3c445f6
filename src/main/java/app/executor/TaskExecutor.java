/*
 * An Executor with one extra query, isAvailable.
 */
package app.executor;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
    boolean isAvailable();
}
