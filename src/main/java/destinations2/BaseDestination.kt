package destinations2

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import scope.DestinationScope

/** A profile destination without arguments: its route is its base route. */
interface BaseDestination : DirectionDestinationSpec {
    @Composable
    fun DestinationScope.Content()

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Unit>.Content() {
        DestinationScope(this).Content()
    }
}
