package app.transferring.ad

import android.widget.FrameLayout
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ads.banner.LoadState
import app.capability2.CapabilityData

// The names the clone's landscape ad view (TransferringAdViewMobileLandscape) calls by.

/** The native ad, or its placeholder while none is loaded. */
@Composable
fun ColumnScope.NativeAdContent(nativeAdState: LoadState, renderNativeAd: (FrameLayout) -> Unit) =
    NativeAdComposable(nativeAdState, renderNativeAd)

/** How much of the category has moved (bytes or items). */
internal val CapabilityData.transferredAmount: Long get() = currentSizeOrCount
