/*
 * Wraps optional data together with loading and error flags, both false by default.
 */
package app.account

// Data State
data class DataState<Any> (
    val data: Any? = null,
    val loading: Boolean = false,
    val error: Boolean = false,
) {
    override fun toString(): String = "Data(data=$data, loading=$loading, error=$error)"
}
