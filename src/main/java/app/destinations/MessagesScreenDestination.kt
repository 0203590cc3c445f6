package app.destinations

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import messagescreen.messagesScreen
import app.ui.components3.WindowSize

/**
 * Has no arguments, so label equals route and the receiver type is Unit.
 */
object MessagesScreenDestination : EdgeToEdgeApplier {
    override val route = "messages_screen"
    override val label = route

    @Composable
    override fun qb0.c_2<Unit>.show() {
        // This cast throws whenever h() is not an ob0.c_2.
        val scopeHolder = h() as ob0.c_2
        messagesScreen(
            navScope = g(),
            destinationMetaHolder = pb0.d_2.d(a(), TransferDirection::class.java, String::class.java),
            fullScreenAdDisplayer = scopeHolder.f(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer,
            windowSize = scopeHolder.f(WindowSize::class, false) as WindowSize,
        )
    }
}
