/*
 * Shows a QR scanning screen inside a nav-bar layout and picks what fills a square preview area
 * from two permission flags in ScannerState. User actions leave only through onEvent: a back
 * press, a decoded QR value, or a tap on the placeholder. Flash state is kept locally and passed
 * to MLQRScannerView. The preview has three states: black before the permission check, the live
 * scanner once permission is granted, and a placeholder with a prompt after a denied check.
 */
package velmeren

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zalrozo.scanner.ui.ui.scanner.ScannerEvent
import app.scanner.ScannerState
import app.ui.theme2.ThemeDimens
import app.ui.components3.ContentLayoutWithNavBar
import components.WindowSize
import app.ui.components3.isExpandedWidth
import app.ui.iconbutton.IconButtonResSized as IconButtonWithColorRes
import app.image.transform.ImageLoader
import qrcode2.MLQRScannerView
import scannerassets.R as ScannerR
import designsystem.R
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import typography.TextStyleType
import app.compose.text.TextModel

@Composable
fun ScannerScreenLTL(
    windowSize: WindowSize,
    uiState: ScannerState,
    onEvent: (ScannerEvent) -> Unit,
) {
    // The flash flag lives only in this composable, not in ScannerState, so it starts false and is
    // lost when the screen leaves composition.
    var isFlashOn by remember { mutableStateOf(false) }

    ContentLayoutWithNavBar(
        title = stringResource(R.string.scan_qr_code),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        extendedCategory = windowSize.extendedCategory,
        onBackClick = { onEvent(ScannerEvent.BackPress) },
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.black_opt_30)),
        ) {
            // The toggle is shown only with permission, the same condition under which
            // MLQRScannerView receives the flag.
            if (uiState.hasCameraPermission) {
                // The icon shows the opposite of the current state: while isFlashOn is true it
                // draws the flash-off icon. A tap flips the flag, which recomposes and hands the
                // new value to the scanner.
                IconButtonWithColorRes(
                    if (isFlashOn) R.drawable.ic_camera_flash_off else R.drawable.ic_camera_flash_on,
                    R.string.lb_go_back,
                    ThemeDimens.dimens.iconSize,
                    Modifier
                        .padding(ThemeDimens.dimens.buttonPadding)
                        .align(Alignment.TopEnd),
                    true,
                    { isFlashOn = !isFlashOn },
                )
            }

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(ThemeDimens.dimens.screenPadding),
            ) {
                // Extra padding applies only when the check finished and permission was denied.
                // Width is 40% of the available width when isExpandedWidth is true and 30%
                // otherwise. aspectRatio(1.0f) makes height equal width, so a 1000dp-wide area
                // gives a 400dp square.
                Box(
                    modifier = Modifier
                        .padding(
                            if (!uiState.hasCameraPermission && uiState.isPermissionChecked) ThemeDimens.dimens.screenPadding else 0.dp,
                        )
                        .fillMaxWidth(if (isExpandedWidth(windowSize.width)) 0.4f else 0.3f)
                        .aspectRatio(1.0f)
                        .background(colorResource(R.color.background)),
                ) {
                    // isPermissionChecked is tested first, so hasCameraPermission is not acted on
                    // before the check completes.
                    if (!uiState.isPermissionChecked) {
                        // Camera not available yet: keep the preview area black
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Black),
                        )
                    } else if (uiState.hasCameraPermission) {
                        // Each value the scanner reports is wrapped in OnQRCodeResponse and
                        // forwarded; nothing here filters repeats.
                        MLQRScannerView(
                            isFlashOn,
                            onQRCodeResponse = { value -> onEvent(ScannerEvent.OnQRCodeResponse(value)) },
                        )
                    } else {
                        // The whole placeholder is clickable and sends OnQrScanClick; what that
                        // triggers is up to the event receiver.
                        ImageLoader(
                            ScannerR.drawable.scanner_placeholder,
                            Modifier
                                .fillMaxSize()
                                .clickable { onEvent(ScannerEvent.OnQrScanClick) },
                            stringResource(R.string.scan_qr_code),
                            contentScale = ContentScale.Crop,
                        )
                        // Box stacks children in order, so this prompt is drawn over the
                        // placeholder image.
                        ComposeText(
                            TextModel(
                                stringResource(R.string.press_here_to_scan_qr_code),
                                TextStyleType.BODY_1,
                                FontWeightType.MEDIUM,
                                R.color.color_gray,
                            ),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}
