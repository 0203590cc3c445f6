package app.destinations

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import com.zalrozo.beam.melnolia.presentation.locked.LockScreen
import app.ui.components3.WindowSize

/**
 * Takes no arguments, so label equals route and the receiver type is Unit.
 */
object LockScreenDestination : EdgeToEdgeApplier {
    override val route = "lock_screen"
    override val label = route

    @Composable
    override fun qb0.c_2<Unit>.show() {
        // Throws ClassCastException if h() returns a different holder type.
        val scopeHolder = h() as ob0.c_2
        LockScreen(
            navScope = g(),
            destinationMetaHolder = pb0.d_2.d(a(), TransferDirection::class.java, String::class.java),
            fullScreenAdDisplayer = scopeHolder.f(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer,
            windowSize = scopeHolder.f(WindowSize::class, false) as WindowSize,
        )
    }
}
