/*
 * Holds one composable lambda, run in an AnimatedVisibilityScope, that shows the
 * share-download-link button with its icon. Its click handler does nothing.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.iconbutton.ButtonWithPreIcon
import coreres.R
import guideres.R as GuideR

object ComposableSingletons {
    val lambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        val text = stringResource(id = R.string.share_download_link)

        ButtonWithPreIcon(
            text = text,
            iconRes = GuideR.drawable.ic_pair_device_share_download_link,
            onClick = {}
        )
    }
}
