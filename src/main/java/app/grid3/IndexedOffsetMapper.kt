package app.grid3

import lazy.c_2
import lazy.p_2

class IndexedOffsetMapper(
    val transform: (p_2, Int, Any?) -> c_2,
    val items: List<Any?>,
) : (p_2, Int) -> c_2 {

    /**
     * The transform's c_2 is unwrapped to a Long by g() in offsetAt and wrapped again with c_2.a.
     */
    override fun invoke(scope: p_2, index: Int): c_2 {
        return c_2.a(offsetAt(scope, index))
    }

    fun offsetAt(scope: p_2, index: Int): Long {
        val element = items.get(index)
        return transform.invoke(scope, index, element).g()
    }
}
