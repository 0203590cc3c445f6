package app.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.navArgument
import app.ads.banner.BannerData
import app.navargs.mediaTypeSerializer
import app.source.FullScreenAdDisplayer
import app.source.ItemSource
import app.ui.components3.WindowSize
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListScreen
import com.zalrozo.beam.melnolia.presentation.util.MediaType

object MediaListScreenDestination: TransferDataSource<MediaListScreenDestination.NavArgs> {
    const val ROUTE = "media_list_screen"
    /**
     * mediaType is a path segment, so it has no default, and a route without it does not match.
     */
    val ROUTE_PATTERN = "$ROUTE/{mediaType}"

    override val route: String get() = ROUTE
    override val label: String get() = ROUTE_PATTERN

    data class NavArgs(
        val mediaType: MediaType,
    )

    override val arguments: List<NamedNavArgument>
    get() = listOf(
        navArgument("mediaType") { defineMediaTypeArg(this@navArgument) }
    )
    
    override fun restore(bundle: Bundle?): NavArgs {
        // A missing value throws; there is no fallback media type.
        val mediaType: MediaType = mediaTypeSerializer.k(bundle, "mediaType") ?: throw RuntimeException("'mediaType' argument is mandatory, but was not present!")
        return NavArgs(mediaType = mediaType)
    }
    
    override fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NavArgs {
        val mediaType: MediaType = mediaTypeSerializer.m(savedStateHandle, "mediaType") ?: throw RuntimeException("'mediaType' argument is mandatory, but was not present!")
        return NavArgs(mediaType = mediaType)
    }
    
    fun toRoute(mediaType: MediaType): rb0.f_2 {
        // The text from mediaTypeSerializer.p must be what k and m read back, or restore and
        // fromSavedStateHandle throw.
        return rb0.i_2.a("$ROUTE/${mediaTypeSerializer.p(mediaType)}")
    }
    
    
    
    /**
     * No defaultValue is set, which keeps the argument mandatory.
     */
    private fun defineMediaTypeArg(builder: NavArgumentBuilder) {
        builder.apply {
            type = mediaTypeSerializer
        }
    }
    @Composable
    override fun qb0.c_2<NavArgs>.show() {
        val dependencies = h()
        val args: NavArgs = e()
        val navigator = g()
        val resultRecipient = pb0.d_2.d(a(), TransferItemMapper::class.java, String::class.java)
        // Screen dependencies are resolved from the destination scope's container
        val dependencyContainer = dependencies as ob0.c_2
        // Only navigator and resultRecipient are positional, so they must stay first. The rest are
        // named, so their order can change.
        MediaListScreen(
            navigator,
            resultRecipient,
            fullScreenAdDisplayer = dependencyContainer.f(FullScreenAdDisplayer::class, false) as FullScreenAdDisplayer,
            windowSize = dependencyContainer.f(WindowSize::class, false) as WindowSize,
            mediaType = args.mediaType,
            flow = dependencyContainer.f(kotlinx.coroutines.flow.Flow::class, false) as kotlinx.coroutines.flow.Flow,
            bannerData = dependencyContainer.f(BannerData::class, false) as BannerData,
            itemSource = dependencyContainer.f(ItemSource::class, false) as ItemSource
        )
    }
}
