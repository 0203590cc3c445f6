/*
 * Shows per-app network usage as rows of an app icon, the app name and a formatted byte count.
 * DataUsageScreen collects the view model's state, shows a progress dialog while loading, and
 * wraps everything in a banner-ad container and a nav-bar layout. It then picks a layout from the
 * window category. Portrait categories get one list with two tab buttons that send sort events to
 * the view model's handleEvent, while landscape categories get two side-by-side lists with headers
 * and no events. Both layouts draw each row with DataUsageItem.
 */
package app.datausage

import ad.controller.ContentWithBannerAd
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ads.banner.BannerData
import com.zalrozo.network.information.ui.ui.datausage.DataUsageViewModel
import app.tutorial2.LoadImage
import components.TabButton
import components.horizontalSpacer
import design.R
import design.R.color as ColorValueResources
import design.R.string as StringResourceIds
import app.ui.components3.ContentLayoutWithNavBar
import layouts.WindowCategory
import layouts.WindowSize
import layouts.bottomSpacer
import app.ui.components3.smallSpacer
import app.dialog3.ProgressDialog
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.compose.text.composeText
import app.ui.theme2.ThemeDimens
import app.network.NetworkUsage
import app.datausage.SortOrder as DataUsageEvent

/**
 * Single-list layout: a tab row above one list. It never sorts anything itself; it only emits sort
 * events and renders whatever usageList the caller passes, while state drives only the tabs and
 * the scroll reset.
 */
@Composable
fun DataUsageContent(
    state: DataUsageState,
    usageList: List<NetworkUsage>,
    onEvent: (DataUsageEvent) -> Unit
) {
    // Remembered so the scroll position survives recomposition and the effect below can reach the
    // same list.
    val listState = rememberLazyListState()
    // Scroll back to the top whenever the sort order changes
    LaunchedEffect(state.selectedSort) {
        listState.scrollToItem(0)
    }

    // IntrinsicSize.Min sizes the row to its children's intrinsic height, so fillMaxHeight gives
    // both tabs the same height. Because padding comes after background, a 2 dp strip of the
    // tinted background shows around the buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .clip(RoundedCornerShape(ThemeDimens.dimens.spacing))
            .background(colorResource(ColorValueResources.blue_opt_10))
            .padding(2.dp)
    ) {
        // The flag passed third is derived from state.selectedSort, so the tabs' appearance
        // follows view model state rather than any local state.
        TabButton(
            Modifier.fillMaxHeight(),
            stringResource(StringResourceIds.sort_by_usage),
            state.selectedSort != SortOrder2.SORT_BY_USE
        ) {
            // The click only emits the event; the list changes only once the view model supplies a
            // new usageList and this recomposes.
            onEvent(DataUsageEvent.SortByUse.instance)
        }
        TabButton(
            Modifier.fillMaxHeight(),
            stringResource(StringResourceIds.sort_by_size),
            state.selectedSort != SortOrder2.SORT_BY_SIZE
        ) {
            onEvent(DataUsageEvent.SortBySize.instance)
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No key is given, so rows are identified by their position in usageList.
        items(usageList) { networkUsage ->
            DataUsageItem(networkUsage)
        }
    }
}

/**
 * Wide layout that shows both orders at once, with no tabs or events. verticalArrangement sets the
 * spacing inside each list, not between the two panes.
 */
@Composable
fun DataUsageContentExpanded(
    usageListByUsage: List<NetworkUsage>,
    usageListBySize: List<NetworkUsage>,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.paneSpacing)
    ) {
        SortByWithList(
            title = stringResource(StringResourceIds.sort_by_usage),
            usageList = usageListByUsage,
            verticalArrangement = verticalArrangement
        )

        // A 2 dp vertical divider between the panes, stretched to the row's available height.
        Box(
            modifier = Modifier
                .width(2.dp)
                .fillMaxHeight()
                .background(colorResource(ColorValueResources.light_frosty))
        )

        SortByWithList(
            title = stringResource(StringResourceIds.sort_by_size),
            usageList = usageListBySize,
            verticalArrangement = verticalArrangement
        )
    }
}

@Composable
fun DataUsageItem(networkUsage: NetworkUsage) {
    // The name takes weight(1f) and is limited to one line, so a long name is cut off rather than
    // pushing the byte count off the row; the count keeps its natural width at the end.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LoadImage(Modifier.size(ThemeDimens.dimens.iconSize), networkUsage.apkPath)
        horizontalSpacer()
        composeText(
            TextModel(
                text = networkUsage.appName,
                typeface = TextStyle.BODY_2,
                maxLines = 1
            ),
            Modifier.weight(1f)
        )
        composeText(
            TextModel(
                text = networkUsage.usedBytesFormatted,
                typeface = TextStyle.BODY_2,
                style = FontWeightType.SEMI_BOLD,
                color = ColorValueResources.black_opt_60
            )
        )
    }
}

/**
 * Entry composable. The ViewModel comes from Hilt by default and can be passed in directly. The
 * window category picks which of the two layouts is shown.
 */
@Composable
fun DataUsageScreen(
    windowSize: WindowSize,
    model: DataUsageViewModel = hiltViewModel(),
    bannerData: BannerData,
    navigateUp: () -> Unit
) {

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Reading
    // through the delegate makes each state change recompose this screen.
    val state by model.state.collectAsStateWithLifecycle()

    // The dialog is composed in addition to the content, not instead of it, so the screen is still
    // laid out underneath while loading.
    if (state.loading) ProgressDialog()

    ContentWithBannerAd(
        bannerData = bannerData,
        content = {
            ContentLayoutWithNavBar(
                title = stringResource(StringResourceIds.data_usage),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.dp_16)),
                extendedCategory = windowSize.extendedCategory,
                onBackClick = navigateUp,
                content = {
                    when (windowSize.category) {
                        // Portrait layouts read model.usageItems and wire onEvent, so sorting
                        // happens through the view model.
                        WindowCategory.MOBILE_PORTRAIT -> {
                            smallSpacer()

                            DataUsageContent(
                                state = state,
                                usageList = model.usageItems,
                                onEvent = model::handleEvent
                            )
                        }

                        // Mobile landscape skips the small spacer and uses the tighter
                        // compactListSpacing, which leaves more rows visible on a short screen.
                        WindowCategory.MOBILE_LANDSCAPE ->
                            DataUsageContentExpanded(
                                usageListByUsage = model.snapshotItems,
                                usageListBySize = model.sortedItems,
                                verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.compactListSpacing)
                            )

                        WindowCategory.TABLET_PORTRAIT -> {
                            smallSpacer()

                            DataUsageContent(
                                state = state,
                                usageList = model.usageItems,
                                onEvent = model::handleEvent
                            )
                        }

                        // Tablet landscape keeps the default list spacing from
                        // DataUsageContentExpanded.
                        WindowCategory.TABLET_LANDSCAPE -> {
                            smallSpacer()

                            DataUsageContentExpanded(
                                usageListByUsage = model.snapshotItems,
                                usageListBySize = model.sortedItems
                            )
                        }
                    }

                    bottomSpacer()
                }
            )
        }
    )
}

/**
 * Declared on RowScope so Modifier.weight(1f) can be used. Two of these in one Row split the width
 * left after the divider and paneSpacing equally.
 */
@Composable
fun RowScope.SortByWithList(
    title: String,
    usageList: List<NetworkUsage>,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(ThemeDimens.dimens.spacing)
) {
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.headerSpacing)
    ) {
        // shadow is applied before clip, so the shadow is drawn outside the rounded shape instead
        // of being clipped away.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(4.dp, RoundedCornerShape(ThemeDimens.dimens.spacing))
                .clip(RoundedCornerShape(ThemeDimens.dimens.spacing))
                .background(colorResource(ColorValueResources.white))
                .padding(vertical = ThemeDimens.dimens.spacing),
            contentAlignment = Alignment.Center
        ) {
            composeText(
                TextModel(
                    text = title,
                    typeface = TextStyle.BODY_2,
                    style = FontWeightType.MEDIUM
                )
            )
        }

        // weight(1f) inside the Column gives the list the height left below the header, so the
        // LazyColumn gets a bounded height and scrolls on its own.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = verticalArrangement
        ) {
            items(usageList) { networkUsage ->
                DataUsageItem(networkUsage)
            }
        }
    }
}
