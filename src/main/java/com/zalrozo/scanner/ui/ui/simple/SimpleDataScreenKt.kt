package com.zalrozo.scanner.ui.ui.simple

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import app.ads2.AdModule
import app.common.lifecycle.HandleLifecycle
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface as TextStyle
import app.dialog3.IndeterminateProgressDialog
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.scan.ScanResult.AppLinkDetails
import app.scan.ScanResult.CalendarEventDetails
import app.scan.ScanResult.EmailDetails
import app.scan.ScanResult.LocationDetails
import app.scan.ScanResult.PhoneNumberDetails
import app.scan.ScanResult.SocialMediaDetails
import app.scan.ScanResult.UrlDetails
import app.scan.ScanResult.WifiDetails
import components.ListItemRow
import app.scanner.components.ScannerItemCard
import app.source.FullScreenAdDisplayer
import app.ui.components3.ExtendedWindowCategory
import app.ui.components3.WindowSize
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.scanner.engine.api.QrCodeCategory
import ad.controller.ContentWithBannerAd
import adstate.HandleAdState
import portrait.SimpleDataScreenPortrait
import tablet2.SimpleDataScreenLtl

@Composable
fun SimpleDataScreen(
    windowSize: WindowSize,
    fullScreenAdDisplayer: FullScreenAdDisplayer,
    showDivider: Boolean = false,
    showHeader: Boolean = false,
    category: QrCodeCategory? = null,
    items: List<Any> = emptyList(),
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    model: LinksViewModel = hiltViewModel(),
    bannerData: BannerData,
    navigateUp: () -> Unit,
    navigateWithPop: ((String) -> Unit),
    navigate: ((String) -> Unit)
) {
    val context = LocalContext.current
    // The cast fails if this screen is composed without an Activity host, because the ad handling
    // below needs a real Activity.
    val activity = LocalActivity.current as Activity
    val uiState by model.state.collectAsStateWithLifecycle()
    val lifecycle = lifecycleOwner.lifecycle

    HandleLifecycle(model, lifecycle)

    // The progress dialog overlays the screen only while the state reports loading. The content
    // below is still composed underneath it.
    if (uiState.isLoading) {
        IndeterminateProgressDialog()
    }

    // The bottom sheet exists only while the state holds a dialog configuration. Clearing that
    // configuration removes the sheet.
    uiState.dialogConfiguration?.let {
        CustomBottomSheet(windowSize.category, it)
    }

    // Interstitial ads for this screen are driven by commands from the model and shown under the
    // scanner ad module.
    HandleAdState(
        adCommand = model.commandFlow,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.SCANNER,
        adType = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
        isFailureHandlingRequired = false,
        null
    )

    // The back press goes to the model instead of popping the back stack. The screen leaves only
    // when the model answers with NavigateUp.
    BackHandler {
        model.onEvent(LinksEvent.BackEvent)
    }

    // The constant key starts this collection once when the screen enters composition and keeps it
    // across recompositions. Navigation happens only when the model emits an effect, never
    // directly from UI code.
    LaunchedEffect(key1 = true) {
        model.effects.collect {
            when (it) {
                LinksEffect.NavigateUp -> {
                    navigateUp()
                }

                LinksEffect.OpenApp -> {
                }

                is LinksEffect.Navigate -> {
                    navigate(it.route)
                }

                is LinksEffect.NavigateWithPop -> {
                    navigateWithPop(it.route)
                }
            }
        }
    }

    // This is a second, independent collector, so toasts keep arriving while the effect collector
    // is busy with navigation. Each message from eventFlow becomes one toast.
    LaunchedEffect(key1 = true) {
        model.eventFlow.collect {
            context.showToast(it.message)
        }
    }

    // Both layouts are wrapped in the banner container, so the banner appears whichever layout is
    // chosen.
    ContentWithBannerAd(
        bannerData = bannerData
    ) {
        // Every ExtendedWindowCategory value is listed, so a new enum value makes this `when` fail
        // to compile until it is given a layout. All portrait sizes share one layout and all
        // landscape sizes share the other.
        when (windowSize.extendedCategory) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT,
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT
                -> {
                SimpleDataScreenPortrait(
                    windowSize = windowSize,
                    uiState = uiState,
                    eventHandler = model::onEvent
                )
            }

            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE,
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE
                -> {
                SimpleDataScreenLtl(
                    windowSize = windowSize,
                    state = uiState,
                    eventHandler = model::onEvent
                )
            }
        }
    }
}


@Composable
fun WifiItemCard(
    item: WifiDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(onClick = onItemClick) {
        // A null start icon renders this row without a leading icon. The id comes from the item's
        // id, as in the other cards.
        ListItemRow(
            startIcon = null,
            content = {
                WifiItemRow(
                    item = item,
                )
            },
            id = item.id.toString()
        )
    }
}

@Composable
fun PhoneItemCard(
    item: PhoneNumberDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            startIcon = DrawableIds.ic_scanner_phone,
            content = { PhoneItemCardText(item = item) },
            id = item.id.toString()
        )
    }
}

@Composable
fun UrlsItemCard(
    item: UrlDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        // Rows with a favicon start icon drop the container colour, corner rounding and padding
        // that the phone, calendar, location and email rows keep.
        ListItemRow(
            id = item.id.toString(),
            startIcon = item.favUrl,
            containerColor = ColorValueResources.transparent,
            shape = RoundedCornerShape(0.dp),
            contentPadding = PaddingValues(0.dp),
            content = {
                UrlsItemCardBody(
                    item = item,
                )
            }
        )
    }
}

@Composable
fun AppsItemCard(
    item: AppLinkDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            id = item.id.toString(),
            startIcon = item.favUrl,
            containerColor = ColorValueResources.transparent,
            shape = RoundedCornerShape(0.dp),
            contentPadding = PaddingValues(0.dp),
            content = {
                AppsItemCardTitle(
                    item = item,
                )
            },
        )
    }
}

@Composable
fun CalenderItemCard(
    item: CalendarEventDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            id = item.id.toString(),
            startIcon = DrawableIds.ic_scanner_calender,
            containerColor = ColorValueResources.red_opt_10,
            content = {
                CalenderItemCardRow(
                    item = item
                )
            }
        )
    }
}

@Composable
fun LocationItemCard(
    item: LocationDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            id = item.id.toString(),
            startIcon = DrawableIds.ic_scanner_location,
            containerColor = ColorValueResources.green_opt_10,
            content = {
                LocationItemCardRow(
                    item = item
                )
            },
        )
    }
}

@Composable
fun TextItemCard(
    item: String,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        // Plain text has no id or icon, so it is drawn directly inside the card instead of through
        // ListItemRow.
        composeText(
            textModel = TextModel(
                text = item,
                color = ColorValueResources.black,
                typeface = FontWeightType.REGULAR,
                style = TextStyle.CAPTION
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(DimenIds.dp_12),
                    vertical = dimensionResource(DimenIds.dp_16)
                ),
            textAlign = s4.j_2.b.f()
        )
    }
}

@Composable
fun SocialItemCard(
    item: SocialMediaDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            id = item.id.toString(),
            startIcon = item.favUrl,
            containerColor = ColorValueResources.transparent,
            shape = RoundedCornerShape(0.dp),
            contentPadding = PaddingValues(0.dp),
            content = {
                SocialItemCardBody(
                    item = item,
                )
            },
        )
    }
}

@Composable
fun EmailItemCard(
    item: EmailDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            id = item.id.toString(),
            startIcon = DrawableIds.ic_scanner_mail,
            containerColor = ColorValueResources.red_opt_10,
            content = {
                EmailItemCardText(
                    item = item,
                )
            },
        )
    }
}
