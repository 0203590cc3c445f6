package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import app.navigation6.Labeled
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import scope.DestinationScope

/**
 * A storage destination without arguments: its route is its base route, and the destination is
 * itself the direction (and the label) that navigates to it.
 */
interface EdgeToEdgeApplier : DirectionDestinationSpec, Labeled {
    @Composable
    fun DestinationScope.Content()

    /** Without arguments the route is the base route. */
    override val baseRoute: String get() = route

    override fun getLabel(): String = route

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Unit>.Content() {
        DestinationScope(this).Content()
    }
}

/**
 * A storage destination with arguments: its route holds their placeholders, callers build the
 * direction to it with the destination's own route builder, and [restore] reads the arguments back.
 */
interface Screen<T> : DestinationSpec<T> {
    /** Dialog destinations show as dialogs. */
    val isDialog: Boolean get() = false

    override val style: DestinationStyle
        get() = if (isDialog) DestinationStyle.Dialog.Default else DestinationStyle.Default

    @Composable
    fun DestinationScope.Content()

    fun restore(bundle: Bundle?): T

    override fun argsFrom(bundle: Bundle?): T = restore(bundle)

    override fun argsFrom(savedStateHandle: SavedStateHandle): T =
        restore(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    override fun invoke(navArgs: T): Direction = throw UnsupportedOperationException("use $baseRoute's route builder")

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<T>.Content() {
        DestinationScope(this).Content()
    }
}

/**
 * A route with its arguments filled in: the direction compose-destinations' navigator takes and the
 * Labeled the app's own navigators read, so either kind of screen can follow it.
 */
class StorageRoute(override val route: String) : Direction, Labeled {
    override fun getLabel(): String = route

    override fun toString(): String = route
}
