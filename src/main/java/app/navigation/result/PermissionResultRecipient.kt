package app.navigation.result

/** The opening screen's side of a destination's result (the permission screen's grant, a picked file). */
interface PermissionResultRecipient<T> {
    /** Calls [listener] once for each result or cancellation the destination sends back. */
    @androidx.compose.runtime.Composable
    fun onNavResult(listener: (ResultState<T>) -> Unit)
}
