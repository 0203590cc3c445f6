/*
 * Outcome of a result request: canceled, or a delivered value.
 */
package app.navigation.result

sealed interface ResultState<out T> {

    data object Canceled : ResultState<Nothing>

    data class Value<T>(
        val value: T
    ) : ResultState<T>
}
