package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import androidx.compose.ui.text.style.TextAlign
import app.resources3.StringResourceIds

/**
 * 手机竖屏配对设备引导 - 继续扫描二维码提示文字
 */
object MobilePortraitContinueScanLambda {
    /**
     * Emits the text directly, with no column or spacer. Any spacing around it comes from the
     * caller, unlike the tablet landscape variant.
     */
    @Composable
    fun render(scope: AnimatedVisibilityScope) {
        composeText(
            textModel = TextModel(
                text = stringResource(StringResourceIds.press_continue_scan_qr_code_enter_passcode),
                typeface = TextStyle.BODY_1
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
    }
}
