/*
 * Renders the QR-scanner screen inside a layout with a navigation bar, and picks one of three
 * contents for a square scanner area from the permission fields of ScannerState. Before permission
 * has been checked it shows a black box, with permission it shows the live scanner and a torch
 * toggle, and without permission it shows a clickable placeholder image with a caption. User
 * actions leave the screen only as ScannerEvent values sent to onEvent: BackPress from the bar,
 * OnQRCodeResponse for each scanned value, and OnQrScanClick from the placeholder. The torch flag
 * is local state that drives both the button icon and the scanner's torch.
 */
package scanner.mobile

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
import androidx.compose.ui.zIndex
import app.ui.iconbutton.IconButtonResSized as ImageButton
import app.ui.components3.ContentLayoutWithNavBar
import components.WindowSize
import app.image.transform.loadImagePainterContent as load
import qrcode2.MLQRScannerView
import app.resources3.ColorValueResources
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import com.zalrozo.scanner.ui.ui.scanner.ScannerEvent
import com.zalrozo.scanner.ui.ui.scanner.ScannerEvent.BackPress
import com.zalrozo.scanner.ui.ui.scanner.ScannerEvent.OnQRCodeResponse
import com.zalrozo.scanner.ui.ui.scanner.ScannerEvent.OnQrScanClick
import app.scanner3.ScannerResources
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import text.TextStyleType
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import app.scanner.ScannerState

/**
 * Holds no state except the torch flag; the caller owns uiState and handles every event sent
 * through onEvent.
 */
@Composable
fun ScannerScreenLMP(
    windowSize: WindowSize,
    uiState: ScannerState,
    onEvent: (ScannerEvent) -> Unit
) {
    // Kept with remember and not rememberSaveable, so it survives recomposition but goes back to
    // off when the screen leaves composition or the activity is recreated.
    var flash by remember { mutableStateOf(false) }
    val appBarTitle = stringResource(StringResourceIds.scan_qr_code)
    val arrangement = Arrangement.spacedBy(ThemeDimens.current.contentSpacing)
    // Keyed on onEvent, so the same lambda instance is reused on each recomposition until the
    // caller passes a different handler.
    val onBackPress = remember(onEvent) { { onEvent(BackPress) } }
    ContentLayoutWithNavBar(
        title = appBarTitle,
        verticalArrangement = arrangement,
        extendedCategory = windowSize.extendedCategory,
        onBackClick = onBackPress,
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(ColorValueResources.black_opt_30))
            ) {
                // Shown only in the permission-granted state, because that is the only branch that
                // reads flash, through MLQRScannerView.
                if (uiState.hasCameraPermission) {
                    // zIndex(1f) puts the button above the inner Box declared after it. Without it
                    // that Box, which fills the whole area, would be drawn over the button.
                    ImageButton(
                        iconRes = if (flash) DrawableIds.ic_camera_flash_on else DrawableIds.ic_camera_flash_off,
                        textRes = StringResourceIds.lb_go_back,
                        size = ThemeDimens.current.iconButtonSize,
                        modifier = Modifier
                            .padding(ThemeDimens.current.iconButtonPadding)
                            .align(Alignment.TopEnd)
                            .zIndex(1f),
                        enabled = true,
                        onClick = { flash = !flash }
                    )
                }
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(ThemeDimens.current.contentPadding)
                ) {
                    // Only the permission placeholder is inset; the camera preview uses the full width
                    val scannerPadding =
                        if (!uiState.hasCameraPermission && uiState.isPermissionChecked) {
                            // For the placeholder the inset adds to the enclosing Box's
                            // contentPadding, so its total inset is contentPadding applied twice.
                            ThemeDimens.current.contentPadding
                        } else {
                            0.dp
                        }
                    // aspectRatio(1f) after fillMaxWidth sets the height equal to the available
                    // width, so every state shares the same square area.
                    Box(
                        modifier = Modifier
                            .padding(scannerPadding)
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .background(colorResource(ColorValueResources.background))
                    ) {
                        // Checked first so that neither the scanner nor the placeholder appears
                        // before the permission result is known.
                        if (!uiState.isPermissionChecked) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black)
                            )
                        } else if (uiState.hasCameraPermission) {
                            // Each decoded value is passed on unchanged. Toggling flash recomposes
                            // this call with the new torch value.
                            MLQRScannerView(
                                torch = flash,
                                onQRCodeResponse = { value ->
                                    onEvent(OnQRCodeResponse(value))
                                }
                            )
                        } else {
                            // Shown when permission has been checked and not granted, so the user
                            // can ask to scan again.
                            val imageResource = ScannerResources.scanner_placeholder
                            val contentDesc = stringResource(StringResourceIds.scan_qr_code)
                            // Keyed the same way as onBackPress, so recomposition does not replace
                            // the click handler.
                            val onClick = remember(onEvent) { { onEvent(OnQrScanClick) } }
                            load(
                                data = imageResource,
                                modifier = Modifier.fillMaxSize()
                                    .clickable(
                                        onClick = onClick
                                    ),
                                contentDescription = contentDesc,
                                contentScale = ContentScale.Crop
                            )
                            // Declared after the image in the same Box, so the caption is drawn on
                            // top of the placeholder rather than beside it.
                            composeText(
                                TextModel(
                                    text = stringResource(StringResourceIds.press_here_to_scan_qr_code),
                                    typeface = TextStyleType.SUBTITLE_2,
                                    style = FontWeightType.MEDIUM,
                                    color = ColorValueResources.color_gray
                                ),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                }
            }
        }
    )

}
