package state

import androidx.compose.runtime.ProvidableCompositionLocal as e2_2
import k2.x_2

internal object CachedSetHolder {

    /**
     * The value starts as null and may hold a Set of any element type.
     */
    val cachedSet: e2_2<Set<*>?> = x_2.f {
        null
    }

}
