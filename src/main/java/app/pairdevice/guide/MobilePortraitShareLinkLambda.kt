/*
 * Renders the share-download-link button with its leading icon for the phone portrait pairing
 * guide. A large spacer sits above the button, and both are centered horizontally in a Column. It
 * is reached through PairDeviceGuideMobilePortraitSingletons.shareLinkLambda.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.iconbutton.ButtonWithPreIcon
import drawables.R.drawable as CapabilityEvents
import app.resources3.StringResourceIds
import app.ui.components3.largeSpacer

/**
 * 手机竖屏配对设备引导 - 分享下载链接按钮
 */
object MobilePortraitShareLinkLambda {
    @Composable
    fun render(scope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacer is emitted before the button, so the gap falls above the button inside
            // the column rather than below it.
            largeSpacer()
            // The icon resource comes from the drawables R class, which is imported under the
            // alias CapabilityEvents.
            ButtonWithPreIcon(
                text = stringResource(StringResourceIds.share_download_link),
                iconRes = CapabilityEvents.ic_pair_device_share_download_link
            ) { }
        }
    }
}
