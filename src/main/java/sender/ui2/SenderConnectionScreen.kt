/*
 * Renders the sender connection screen in Compose. The layout is chosen first by the extended
 * window category and, for six of those categories, again by the window category.
 * SenderConnectionView is the entry point: it installs a back handler and passes the showcase
 * description to the overlay. It then routes to SenderConnectionContent or to one of two
 * tablet-landscape screens, and layers the loading, bottom-sheet and Wi-Fi dialogs driven by
 * uiState on top. Actions leave through the single onEvent callback; the events this file builds
 * itself are ShowScreenIntro for the how-to item and BackRequested for both back paths.
 */
package sender.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.text.composeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.receiver.state.SenderConnectionUiEvents
import app.receiver.state.SenderConnectionUiState
import app.resources3.R
import app.sender.dialog.wifiInfoDialog
import app.sender.tablet.SenderConnectionLTLScreen
import app.sender.tablet.SenderConnectionSTLScreen
import app.showcase.ShowcaseState
import app.compose.text.TextStyleType
import app.text.compose.addShowCaseModifierOverlay
import app.dialog3.IndeterminateProgressDialog
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import window.WindowCategory
import app.ui.components3.isMobilePortrait

/**
 * Wraps the chosen layout in ContentLayoutWithNavBar titled uiState.title, then picks one of four
 * inner layouts by windowCategory. The same showcaseState, uiState and onEvent reach each layout,
 * but deviceType goes under a different parameter name in three of them and is not passed to the
 * mobile landscape one.
 */
@Composable
internal fun SenderConnectionContent(
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    deviceType: DeviceType,
    uiState: SenderConnectionUiState,
    showHowTo: Boolean = true,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // When showHowTo is false the nav bar gets a null how-to item; otherwise the item's action
    // sends ShowScreenIntro through emitPrimaryEvent.
    val howToItem = if (showHowTo) HowToItem { emitPrimaryEvent(onEvent) } else null
    val title = uiState.title
    // The nav bar back click sends BackRequested, the same event that the BackHandler in
    // SenderConnectionView sends, so the caller sees both back paths the same way.
    ContentLayoutWithNavBar(
        modifier = Modifier,
        title = title,
        howToItem = howToItem,
        extendedCategory = extendedCategory,
        onBackClick = {
            emitSecondaryEvent(onEvent)
        },
        content = {
            if (!windowCategory.isMobilePortrait()) {
                // The SSID header shows only outside mobile portrait, and only when ssidName is
                // non-null. Otherwise nothing is drawn above the layout.
                uiState.ssidName?.let {
                    // A gray BODY_2 label from R.string.connected_wifi sits over the SSID text
                    // (it), which is drawn semibold in black, and the Column centers both
                    // horizontally.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        composeText(
                            textModel = TextModel(
                                text = stringResource(
                                    R.string.connected_wifi
                                ),
                                style = TextStyleType.BODY_2,
                                color = R.color.color_gray
                            )
                        )
                        composeText(
                            TextModel(
                                text = it,
                                style = TextStyleType.BODY_2,
                                typeface = FontWeightType.SEMI_BOLD,
                                color = R.color.black
                            )
                        )
                    }
                }
            }
            when (windowCategory) {
                // This is the one branch where the SSID header is skipped, because the
                // isMobilePortrait check above excludes it.
                WindowCategory.MOBILE_PORTRAIT -> {
                    SenderConnectionScreenCompact(
                        showcaseState = showcaseState,
                        uiState = uiState,
                        deviceType = deviceType,
                        onEvent = onEvent,
                    )
                }

                // Tablet portrait receives deviceType under the name windowType.
                WindowCategory.TABLET_PORTRAIT -> {
                    SenderConnectionScreenTabletPortrait(
                        showcaseState = showcaseState,
                        windowType = deviceType,
                        uiState = uiState,
                        onEvent = onEvent,
                    )
                }

                // Mobile landscape is the only layout that gets no device type.
                WindowCategory.MOBILE_LANDSCAPE -> {
                    SenderConnectionScreenExpandedMobile(
                        showcaseState = showcaseState,
                        uiState = uiState,
                        onEvent = onEvent,
                    )
                }

                // Tablet landscape receives deviceType under the name window.
                WindowCategory.TABLET_LANDSCAPE -> {
                    SenderConnectionScreenExpanded(
                        showcaseState = showcaseState,
                        uiState = uiState,
                        window = deviceType,
                        onEvent = onEvent,
                    )
                }
            }
        },
    )
}

/**
 * Emits primary action event.
 *
 * @param onEvent Callback receiving sender connection UI events.
 */
private fun emitPrimaryEvent(onEvent: (SenderConnectionUiEvents) -> Unit) {
    // Only the how-to item's action built in SenderConnectionContent calls this.
    onEvent(SenderConnectionUiEvents.ShowScreenIntro)
}

/**
 * Emits secondary action event.
 *
 * @param onEvent Callback receiving sender connection UI events.
 */
private fun emitSecondaryEvent(onEvent: (SenderConnectionUiEvents) -> Unit) {
    onEvent(SenderConnectionUiEvents.BackRequested)
}

/**
 * Emits the secondary event when back is pressed.
 *
 * @param onEvent Callback receiving sender connection UI events.
 */
private fun emitRetryEvent(onEvent: (SenderConnectionUiEvents) -> Unit) {
    // Sends the same BackRequested event as emitSecondaryEvent; only the BackHandler in
    // SenderConnectionView calls it.
    onEvent(SenderConnectionUiEvents.BackRequested)
}

/**
 * Entry point renderer for the sender connection feature screen.
 *
 * This composable applies extended-window category routing and overlays dialogs
 * driven by [SenderConnectionUiState].
 *
 * @param uiState Current sender connection state and configurations.
 * @param onEvent Callback receiving sender connection events.
 */
@Composable
fun SenderConnectionView(
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    deviceType: DeviceType = DeviceType.MEDIUM,
    uiState: SenderConnectionUiState,
    showHowTo: Boolean = true,
    onEvent: (SenderConnectionUiEvents) -> Unit,
) {
    // BackHandler is enabled by default, so while this composable is in composition the system
    // back press is handled here and becomes BackRequested instead of the default back behavior.
    BackHandler {
        emitRetryEvent(onEvent)
    }
    // stringResource reads the current configuration, so the showcase description follows locale
    // changes when the screen recomposes.
    val showCaseText =
        stringResource(R.string.make_sure_both_devices_connected_with_same_network_how_to_description)
    // This runs before the routing below for every extended category, with index 0, the shared
    // showcaseState and the resolved description.
    addShowCaseModifierOverlay(
        showcaseState = showcaseState,
        index = 0,
        text = showCaseText,
    )
    // SM_PORTRAIT, SM_LANDSCAPE, LM_PORTRAIT, LM_LANDSCAPE, ST_PORTRAIT and LT_PORTRAIT share
    // SenderConnectionContent, while ST_LANDSCAPE and LT_LANDSCAPE each get their own screen.
    when (extendedCategory) {
        ExtendedWindowCategory.SM_PORTRAIT,
        ExtendedWindowCategory.SM_LANDSCAPE,
        ExtendedWindowCategory.LM_PORTRAIT,
        ExtendedWindowCategory.LM_LANDSCAPE,
        ExtendedWindowCategory.ST_PORTRAIT,
        ExtendedWindowCategory.LT_PORTRAIT -> {
            // Only this branch passes windowCategory, extendedCategory and deviceType on, and only
            // here does showHowTo toggle the how-to item.
            SenderConnectionContent(
                showcaseState = showcaseState,
                windowCategory = windowCategory,
                extendedCategory = extendedCategory,
                deviceType = deviceType,
                uiState = uiState,
                showHowTo = showHowTo,
                onEvent = onEvent
            )
        }

        ExtendedWindowCategory.ST_LANDSCAPE -> {
            // For this screen showHowTo is forwarded as isLandscape, and neither windowCategory
            // nor deviceType is passed.
            SenderConnectionSTLScreen(
                showcaseState = showcaseState,
                uiState = uiState,
                isLandscape = showHowTo,
                onEvent = onEvent
            )
        }

        ExtendedWindowCategory.LT_LANDSCAPE -> {
            // For this screen showHowTo is forwarded as showBackButton, and again no window or
            // device type is passed.
            SenderConnectionLTLScreen(
                showcaseState = showcaseState,
                uiState = uiState,
                showBackButton = showHowTo,
                onEvent = onEvent
            )
        }
    }
    // The three overlay checks run independently after the routing, so several of them can be
    // composed in the same pass when their uiState fields are set together.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }
    // A null dialogConfiguration shows no bottom sheet; a non-null one is passed on together with
    // windowCategory.
    uiState.dialogConfiguration?.let {
        CustomBottomSheet(windowCategory = windowCategory, dialogConfiguration = it)
    }
    // The sender SSID passed here may be null, as the ?.let guard on the header shows, and the
    // receiver SSID comes straight from uiState as well.
    uiState.wifiInfoDialogConfiguration?.let {
        wifiInfoDialog(
            windowCategory = windowCategory,
            dialogConfiguration = it,
            senderSsidName = uiState.ssidName,
            receiverSsidName = uiState.receiverSsidName
        )
    }
}
