/*
 * Holds composable content for a destination. The Normal variant casts the back stack entry to
 * DestinationScope and runs the content with it as receiver; the cast throws ClassCastException
 * otherwise.
 */
package app.navigation4

import androidx.compose.runtime.Composable
import app.navigation5.DestinationScope
import app.navigation5.NavBackStackEntry

public sealed class DestinationContent {
    @Composable
    public abstract fun compose(destinationScope: NavBackStackEntry)

    public class Normal(
        public val content: @Composable DestinationScope.() -> Unit
    ) : DestinationContent() {
        @Composable
        override fun compose(destinationScope: NavBackStackEntry) {
            (destinationScope as DestinationScope).content()
        }
    }

}
