/*
 * Supplies the coroutine dispatchers for default, I/O and main-thread work.
 */
package app.core.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

public interface DispatcherProvider {
    CoroutineDispatcher getDefault();

    CoroutineDispatcher getIo();

    CoroutineDispatcher getMain();
}
