/*
 * Exposes the phone portrait guide's two pieces of content as stored composable lambdas with an
 * AnimatedVisibilityScope receiver. Each lambda forwards that receiver to the matching
 * MobilePortrait render object, and every access returns the same instance.
 */
package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * 手机竖屏配对设备引导视图的 Singleton 容器
 *
 * 持有 Compose 回调的 Lambda 引用。
 */
object PairDeviceGuideMobilePortraitSingletons {
    val shareLinkLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        MobilePortraitShareLinkLambda.render(this)
    }
    val continueScanLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        MobilePortraitContinueScanLambda.render(this)
    }
}
