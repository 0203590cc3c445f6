/*
 * Supplies one CoroutineDispatcher to callers through getScope.
 */
package app.data.di;

import kotlinx.coroutines.CoroutineDispatcher;

public interface ScopeProvider {
    CoroutineDispatcher getScope();
}
