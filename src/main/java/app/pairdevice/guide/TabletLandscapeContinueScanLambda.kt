package app.pairdevice.guide

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import androidx.compose.ui.text.style.TextAlign
import app.resources3.StringResourceIds
import app.ui.components3.mediumSpacer

/**
 * 平板横屏配对设备引导 - 继续扫描二维码提示文字
 */
object TabletLandscapeContinueScanLambda {
    @Composable
    fun render(scope: AnimatedVisibilityScope) {
        // The column stacks the text and spacer vertically. It uses the same horizontal alignment
        // as the mobile portrait share button column.
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val modifier = Modifier.fillMaxWidth()
            // The modifier is built once above and passed here. The text style and align match the
            // other two continue-scan variants.
            composeText(
                textModel = TextModel(
                    text = stringResource(StringResourceIds.press_continue_scan_qr_code_enter_passcode),
                    typeface = TextStyle.BODY_1
                ),
                modifier = modifier,
                textAlign = TextAlign.Center
            )
            // Comes after the text, so the medium gap falls below it rather than above.
            mediumSpacer()
        }
    }
}
