package nativead

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ads.banner.LoadState
import app.transferring.ad.NativeAdComposable

/** The receiving tablet layout's native ad: the ad's frame once loaded (handing [renderNativeAd] its state), else the placeholder. */
@Composable
fun ColumnScope.NativeAdSection(nativeAdState: LoadState, renderNativeAd: (LoadState) -> Unit) =
    NativeAdComposable(nativeAdState) { renderNativeAd(nativeAdState) }
