package app.clone.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisallowComposableCalls
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import app.navigation.result.ResultRecipient
import app.navigation.result.ResultState
import app.navigation.result.resultRecipient
import com.ramcosta.composedestinations.result.NavResult
import com.ramcosta.composedestinations.spec.DestinationSpec
import kotlin.reflect.KClass

/**
 * The yes/no result the screen of [origin] sends back to this entry, in the result shape the old phone's
 * dashboard reads (NavResult).
 */
@Composable
fun NavBackStackEntry.booleanResultRecipient(origin: KClass<*>): com.ramcosta.composedestinations.result.ResultRecipient<*, Boolean> {
    @Suppress("UNCHECKED_CAST")
    val recipient = resultRecipient(this, origin, NavType.BoolType) as ResultRecipient<Boolean>
    return remember(recipient) { BooleanNavResults(recipient) }
}

private class BooleanNavResults(
    private val recipient: ResultRecipient<Boolean>,
) : com.ramcosta.composedestinations.result.ResultRecipient<DestinationSpec<*>, Boolean> {
    @Composable
    override fun onNavResult(listener: @DisallowComposableCalls (NavResult<Boolean>) -> Unit) =
        recipient.onNavResult { result ->
            when (result) {
                is ResultState.Canceled -> listener(NavResult.Canceled)
                is ResultState.Value -> listener(NavResult.Value(result.value))
            }
        }

    @Composable
    override fun onResult(listener: @DisallowComposableCalls (Boolean) -> Unit) =
        recipient.onNavResult { result -> if (result is ResultState.Value) listener(result.value) }
}
