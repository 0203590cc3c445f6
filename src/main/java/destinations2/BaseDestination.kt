package destinations2

import androidx.compose.runtime.Composable
import app.navigation6.Labeled
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import scope.DestinationScope

/** A destination without arguments: its route is its base route, which is also its label (the navigators' form). */
interface BaseDestination : DirectionDestinationSpec, Labeled {
    override fun getLabel(): String = route

    @Composable
    fun DestinationScope.Content()

    @Composable
    override fun com.ramcosta.composedestinations.scope.DestinationScope<Unit>.Content() {
        DestinationScope(this).Content()
    }
}
