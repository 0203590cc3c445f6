/*
 * Provides a static composition local holding a nullable set, which is null unless an ancestor
 * provides one.
 */
package state

import androidx.compose.runtime.ProvidableCompositionLocal as e2_2
import androidx.compose.runtime.staticCompositionLocalOf

internal object CachedSetHolder {

    val cachedSet: e2_2<Set<*>?> = staticCompositionLocalOf {
        null
    }

}
