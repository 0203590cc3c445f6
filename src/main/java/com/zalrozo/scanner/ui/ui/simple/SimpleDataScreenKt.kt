/*
 * Renders a screen of scanned data and the cards that show single scan results. The screen
 * composable links a LinksViewModel to the UI: it reads state for the loading dialog, the bottom
 * sheet and the layouts, and hands ad commands to the full-screen ad handler. It also turns
 * one-shot navigation effects into the navigation callbacks it was given and shows toast events.
 * User actions go back into the model through onEvent. The card composables wrap one result each
 * in ScannerItemCard, mostly through ListItemRow with an icon, a tint and a renderer for that
 * result type.
 */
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
import app.compose.text.TextStyle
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
import app.scanner.components.ListItemRow
import androidx.compose.ui.text.style.TextAlign
import app.scanner.components.ScannerItemCard
import app.source.FullScreenAdDisplayer
import app.ui.components3.ExtendedWindowCategory
import windowsize.WindowSize
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.scanner.engine.api.QrCodeCategory
import ad.controller.ContentWithBannerAd
import adstate.FullScreenAdEffect as HandleAdState
import navigation.Navigation
import app.screen.data.SimpleDataScreen as SimpleDataScreenPortrait
import tablet2.SimpleDataScreenLTL as SimpleDataScreenLtl

/**
 * Screen entry point. The layouts never navigate directly: they send events to the model, and the
 * model answers on its effects flow, which is mapped here to navigateUp, navigate or
 * navigateWithPop. The window size chooses both the bottom-sheet category and the portrait or
 * landscape layout.
 */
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
    navigateWithPop: ((Any) -> Unit),
    navigate: ((Any) -> Unit)
) {
    val context = LocalContext.current
    // Requires a host Activity, because the full-screen ad handler below needs one; a null
    // LocalActivity makes this cast throw.
    val activity = LocalActivity.current as Activity
    // State is collected with the lifecycle, so updates stop arriving while the screen is below
    // the STARTED state.
    val uiState by model.state.collectAsStateWithLifecycle()
    val lifecycle = lifecycleOwner.lifecycle

    HandleLifecycle(model, lifecycle)

    // While loading is true, the progress dialog is added on top of whatever else this function
    // draws.
    if (uiState.loading) {
        IndeterminateProgressDialog()
    }

    // The sheet appears only while the model exposes a non-null configuration and goes away once
    // it clears that value.
    uiState.dialogConfiguration?.let {
        CustomBottomSheet(windowSize.category, it)
    }

    // The model's command flow drives the ads; the request here is an interstitial tagged with the
    // scanner ad module.
    HandleAdState(
        adStates = model.commandFlow,
        fullScreenAdDisplayer = fullScreenAdDisplayer,
        activity = activity,
        adModule = AdModule.SCANNER,
        fullScreenAdRequest = FullScreenAdDisplayer.AdType.INTERSTITIAL_AD,
    )

    // System back does not pop the screen right away. It becomes a BackEvent, and leaving happens
    // only if the model later emits NavigateBack.
    BackHandler {
        model.onEvent(LinksEvent.BackEvent)
    }

    // The constant key starts this collector once, while the screen is in composition.
    // Recomposition does not restart it, and leaving composition cancels it.
    LaunchedEffect(key1 = true) {
        model.effects.collect {
            when (it) {
                Navigation.NavigateBack -> {
                    navigateUp()
                }

                is Navigation.LaunchIntent -> {
                    // The intent starts from the composition context. If no app can handle it,
                    // ActivityNotFoundException propagates out of this collector.
                    context.startActivity(it.intent)
                }

                is Navigation.Navigate -> {
                    navigate(it.route)
                }

                is Navigation.NavigateWithPop -> {
                    navigateWithPop(it.route)
                }
            }
        }
    }

    // This needs its own effect, because the collect above suspends for as long as the effects
    // flow stays open and would keep toasts from ever being collected.
    LaunchedEffect(key1 = true) {
        model.eventFlow.collect(ToastEventCollector(context))
    }

    ContentWithBannerAd(
        bannerData = bannerData
    ) {
        // Both branches get the same state and event sink and differ only in layout. For example,
        // an LM_LANDSCAPE window gets SimpleDataScreenLtl.
        when (windowSize.extendedCategory) {
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.LM_PORTRAIT,
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.LT_PORTRAIT
                -> {
                SimpleDataScreenPortrait(
                    windowSize = windowSize,
                    uiState = uiState,
                    onEvent = model::onEvent
                )
            }

            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_LANDSCAPE,
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_LANDSCAPE
                -> {
                SimpleDataScreenLtl(
                    windowSize = windowSize,
                    uiState = uiState,
                    onEvent = model::onEvent
                )
            }
        }
    }
}


/**
 * The Wi-Fi card has no leading icon; all of its details come from WifiItemContent. As on the
 * other ListItemRow cards, the item id becomes the accessibility description.
 */
@Composable
fun WifiItemCard(
    item: WifiDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(onClick = onItemClick) {
        ListItemRow(
            iconData = null,
            content = {
                WifiItemContent(item = item)
            },
            contentDescription = item.id.toString()
        )
    }
}

/**
 * PhoneItemCardText is built again on every recomposition and draws its text through renderPhone.
 */
@Composable
fun PhoneItemCard(
    item: PhoneNumberDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            iconData = DrawableIds.ic_scanner_phone,
            content = { PhoneItemCardText(details = item).renderPhone() },
            contentDescription = item.id.toString()
        )
    }
}

/**
 * The icon comes from the item's favUrl. Transparent tint, square corners and zero padding let
 * that image fill the icon slot unchanged.
 */
@Composable
fun UrlsItemCard(
    item: UrlDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            contentDescription = item.id.toString(),
            iconData = item.favUrl,
            iconColor = ColorValueResources.transparent,
            shape = RoundedCornerShape(0.dp),
            padding = PaddingValues(0.dp),
            content = {
                UrlsItemContent(item = item)
            }
        )
    }
}

/**
 * Uses the same untinted, unpadded favUrl icon styling as the URL card, with the text drawn by the
 * app-link title renderer.
 */
@Composable
fun AppsItemCard(
    item: AppLinkDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            contentDescription = item.id.toString(),
            iconData = item.favUrl,
            iconColor = ColorValueResources.transparent,
            shape = RoundedCornerShape(0.dp),
            padding = PaddingValues(0.dp),
            content = {
                AppsItemCardTitle(details = item).renderTitle()
            },
        )
    }
}

/**
 * Shows a fixed calendar drawable with a red tint. The body comes from CalendarItemCardRow.
 */
@Composable
fun CalendarItemCard(
    item: CalendarEventDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            contentDescription = item.id.toString(),
            iconData = DrawableIds.ic_scanner_calender,
            iconColor = ColorValueResources.red_opt_10,
            content = {
                CalendarItemCardRow(details = item).renderCalendarRow()
            }
        )
    }
}

/**
 * Shows a fixed location drawable with a green tint. The body comes from LocationItemCardRow.
 */
@Composable
fun LocationItemCard(
    item: LocationDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            contentDescription = item.id.toString(),
            iconData = DrawableIds.ic_scanner_location,
            iconColor = ColorValueResources.green_opt_10,
            content = {
                LocationItemCardRow(details = item).renderLocation()
            },
        )
    }
}

/**
 * Shows plain text without ListItemRow, so there is no icon and no id-based description. Dimension
 * resources set the horizontal and vertical padding, and the text spans the full width, aligned to
 * the start.
 */
@Composable
fun TextItemCard(
    item: String,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        composeText(
            textModel = TextModel(
                text = item,
                color = ColorValueResources.black,
                typeface = TextStyle.CAPTION,
                style = FontWeightType.REGULAR
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(DimenIds.dp_12),
                    vertical = dimensionResource(DimenIds.dp_16)
                ),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * Social-media results use the favUrl icon styling of the URL and app cards.
 */
@Composable
fun SocialItemCard(
    item: SocialMediaDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            contentDescription = item.id.toString(),
            iconData = item.favUrl,
            iconColor = ColorValueResources.transparent,
            shape = RoundedCornerShape(0.dp),
            padding = PaddingValues(0.dp),
            content = {
                SocialItemContent(item = item)
            },
        )
    }
}

/**
 * Shows the mail drawable with the same red tint as the calendar card. The text comes from
 * renderMailto.
 */
@Composable
fun EmailItemCard(
    item: EmailDetails,
    onItemClick: () -> Unit,
) {
    ScannerItemCard(
        onClick = onItemClick
    ) {
        ListItemRow(
            contentDescription = item.id.toString(),
            iconData = DrawableIds.ic_scanner_mail,
            iconColor = ColorValueResources.red_opt_10,
            content = {
                EmailItemCardText(details = item).renderMailto()
            },
        )
    }
}
