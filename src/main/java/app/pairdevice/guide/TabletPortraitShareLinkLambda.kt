/*
 * Renders the share-download-link button with its leading icon for the tablet portrait pairing
 * guide. There is no surrounding Column or spacer, so any gap or alignment comes from the caller.
 * It is reached through PairDeviceGuideTabletPortraitSingletons.shareLinkLambda.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.iconbutton.ButtonWithPreIcon
import drawables.R.drawable as CapabilityEvents
import app.resources3.StringResourceIds

/**
 * 平板竖屏配对设备引导 - 分享下载链接按钮
 */
object TabletPortraitShareLinkLambda {
    @Composable
    fun render(scope: AnimatedVisibilityScope) {
        // The icon resource comes from the drawables R class, which is imported under the alias
        // CapabilityEvents.
        ButtonWithPreIcon(
            text = stringResource(StringResourceIds.share_download_link),
            iconRes = CapabilityEvents.ic_pair_device_share_download_link
        ) { }
    }
}
