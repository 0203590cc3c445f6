/*
 * Supplies coroutine dispatchers; getScope returns defaultScope, which holds the IO dispatcher
 * from Dispatchers.getIO().
 */
package app.data.di;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

public final class DefaultScopeProvider implements ScopeProvider {

    public final CoroutineDispatcher defaultScope = Dispatchers.getIO();

    public final CoroutineDispatcher ioScope = Dispatchers.getMain();

    @Override
    public CoroutineDispatcher getScope() {
        return defaultScope;
    }

}
