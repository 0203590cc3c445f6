package app.destinations

import app.source.FullScreenAdDisplayer
import androidx.compose.runtime.Composable
import app.trash.TrashMediaListScreen
import app.ui.components3.WindowSize

/**
 * Takes no navigation arguments, so label is just the route and show receives Unit.
 */
object TrashMediaListScreenDestination : EdgeToEdgeApplier {
    override val route = "trash_media_list_screen"
    override val label = route

    @Composable
    override fun qb0.c_2<Unit>.show() {
        // This cast fails with ClassCastException unless h() yields ob0.c_2.
        val scopeHolder = h() as ob0.c_2
        TrashMediaListScreen(
            navScope = g(),
            destinationMetaHolder = pb0.d_2.d(a(), TransferDirection::class.java, String::class.java),
            fullScreenAdDisplayer = scopeHolder.f(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer,
            windowSize = scopeHolder.f(WindowSize::class, false) as WindowSize,
        )
    }

}
