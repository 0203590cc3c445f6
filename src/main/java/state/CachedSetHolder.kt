package state

import k2.e2_2
import k2.x_2

internal object CachedSetHolder {

    /**
     * The value starts as null and may hold a Set of any element type.
     */
    val cachedSet: e2_2<Set<*>?> = x_2.f {
        null
    }

}
