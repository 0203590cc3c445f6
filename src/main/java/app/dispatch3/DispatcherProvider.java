/*
 * Supplies the kotlinx coroutine dispatchers for IO, main and default work, each read once from
 * Dispatchers when the object is built.
 */
package app.dispatch3;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider implements app.core.dispatch.DispatcherProvider {
    /**
     * Each getter returns its field, so repeated calls on one instance always yield the same
     * dispatcher object.
     */
    public final CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    /**
     * Main is typed MainCoroutineDispatcher, unlike the two CoroutineDispatcher dispatchers.
     */
    public final MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    public final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();

    @Override
    public CoroutineDispatcher getIo() {
        return ioDispatcher;
    }

    @Override
    public MainCoroutineDispatcher getMain() {
        return mainDispatcher;
    }

    @Override
    public CoroutineDispatcher getDefault() {
        return defaultDispatcher;
    }
}
