package destinations2

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import app.navigation6.Transition
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import scope.DestinationScope

/**
 * A profile destination with arguments: its route holds their placeholders, and callers build the
 * direction to it with the destination's own createRoute.
 */
interface TypedDestination : DestinationSpec<Any> {
    val routeType: Transition get() = Transition.FadeTransition.INSTANCE

    override val style: DestinationStyle
        get() = if (routeType is Transition.AnimatedTransition) DestinationStyle.Dialog.Default else DestinationStyle.Default

    @Composable
    fun DestinationScope.Content()

    fun getArgumentsFromBundle(bundle: Bundle): Any

    override fun argsFrom(bundle: Bundle?): Any = getArgumentsFromBundle(bundle ?: Bundle())

    override fun argsFrom(savedStateHandle: SavedStateHandle): Any =
        getArgumentsFromBundle(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    override fun invoke(navArgs: Any): Direction = throw UnsupportedOperationException("use $baseRoute's createRoute")

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Any>.Content() {
        DestinationScope(this).Content()
    }
}
