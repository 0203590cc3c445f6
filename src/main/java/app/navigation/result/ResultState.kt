package app.navigation.result

internal sealed interface ResultState {

    data object Canceled : ResultState

    /**
     * value may be null, so a null result stays distinct from Canceled.
     */
    data class Value(
        val value: Any?
    ) : ResultState
}
