package app.connection.receiver

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.dialog3.IndeterminateProgressDialog
import app.receiver.state.ReceiverConnectionEvent
import app.receiver.state.UiState
import app.receiver.tablet.ReceiverConnectionLTLScreen
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifierOverlay
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.DeviceType
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.HowToItem
import app.ui.components3.WindowCategory
import app.ui.components3.WindowSizeUtils
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet

@Composable
fun ReceiverConnectionView(
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    extendedCategory: ExtendedWindowCategory,
    deviceType: DeviceType? = DeviceType.MEDIUM,
    uiState: UiState,
    onEvent: (ReceiverConnectionEvent) -> Unit
) {

    // System back emits the same Back as the send button, so the event handler decides
    // whether back leaves the screen or triggers send.
    BackHandler { onEvent(ReceiverConnectionEvent.Back) }

    addShowCaseModifierOverlay(
        showcaseState = showcaseState,
        index = 0,
        text = stringResource(StringResourceIds.make_sure_both_devices_connected_with_same_network_how_to_description)
    )

    ContentLayoutWithNavBar(
        modifier = Modifier.fillMaxSize(),
        title = uiState.title,
        howToItem = HowToItem {
            // The how-to entry emits ShowIntro, which is distinct from the back and send
            // action.
            onEvent(ReceiverConnectionEvent.ShowIntro)
        },
        extendedCategory = extendedCategory,
        navBarTrailing = {
            // Shows the name of the connected Wi-Fi network
            if (!WindowSizeUtils.isLandscape(windowCategory)) {
                // The Wi-Fi header appears only in non-landscape windows and only when a network
                // name is known; a null name leaves the header empty.
                uiState.wifiName?.let { wifiName ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        composeText(
                            TextModel(
                                text = stringResource(StringResourceIds.connected_wifi),
                                typeface = TextStyle.BODY_2,
                                color = ColorValueResources.color_gray,
                                lineHeight = 16.87.sp
                            )
                        )
                        composeText(
                            TextModel(
                                text = wifiName,
                                typeface = TextStyle.BODY_2,
                                style = FontWeightType.SEMI_BOLD,
                                color = ColorValueResources.black,
                                lineHeight = 16.87.sp
                            )
                        )
                    }
                }
            }
        },
        onBackClick = {
            onEvent(ReceiverConnectionEvent.Back)
        },
        content = {
            when (extendedCategory) {
                // Each ExtendedWindowCategory must appear in one of these two branches. Only ST
                // and LT landscape use the tablet-landscape screen; every other category is routed
                // again by windowCategory.
                ExtendedWindowCategory.SM_PORTRAIT,
                ExtendedWindowCategory.SM_LANDSCAPE,
                ExtendedWindowCategory.LM_PORTRAIT,
                ExtendedWindowCategory.LM_LANDSCAPE,
                ExtendedWindowCategory.ST_PORTRAIT,
                ExtendedWindowCategory.LT_PORTRAIT -> {
                    // `this` is the content lambda's ColumnScope, passed on so the landscape layouts
                    // can use column-scoped weights.
                    ReceiverConnectionScreenContent(
                        this,
                        showcaseState,
                        windowCategory,
                        deviceType,
                        uiState
                    )
                }

                ExtendedWindowCategory.ST_LANDSCAPE,
                ExtendedWindowCategory.LT_LANDSCAPE -> {
                    ReceiverConnectionLTLScreen(
                        showcaseState,
                        uiState
                    )
                }
            }
        }
    )

    // The loading dialog and the bottom sheet are checked independently, so both can be shown at
    // once.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }

    uiState.dialogConfiguration?.also {
        CustomBottomSheet(
            windowCategory = windowCategory,
            dialogConfiguration = it
        )
    }

}

/**
 * deviceType may be null; it is passed unchanged to the compact and tablet-portrait screens. The
 * expanded layouts do not take it.
 */
@Composable
private fun ReceiverConnectionScreenContent(
    boxScope: ColumnScope,
    showcaseState: ShowcaseState,
    windowCategory: WindowCategory,
    deviceType: DeviceType? = DeviceType.MEDIUM,
    uiState: UiState
) {
    when (windowCategory) {
        WindowCategory.MOBILE_PORTRAIT -> {
            ReceiverConnectionScreenCompact(showcaseState, uiState = uiState, windowSize = deviceType ?: DeviceType.MEDIUM)
        }

        WindowCategory.TABLET_PORTRAIT -> {
            ReceiverConnectionScreenTabletPortrait.Content(
                showcaseState,
                deviceType,
                uiState = uiState
            )
        }

        WindowCategory.MOBILE_LANDSCAPE -> {
            boxScope.ReceiverConnectionScreenExpandedMobile(showcaseState, uiState)
        }

        WindowCategory.TABLET_LANDSCAPE -> {
            boxScope.ReceiverConnectionScreenExpanded(showcaseState, uiState)
        }
    }
}
