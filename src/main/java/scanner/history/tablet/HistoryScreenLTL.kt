/*
 * Draws a history screen with a header row, a list of history items, and a scan button at the
 * bottom. The header holds a back button, a title and a SearchView. Below it is either a lazy grid
 * of items or NoDataFound. The title style and the grid's column count both come from
 * windowSize.extendedCategory. Every user action reaches the caller only through onEvent as a
 * HistoryEvent: the back press, the scan (which goes through a remembered ActionThrottler), and
 * anything SearchView or HistoryListItem send. The only local state is that throttler instance.
 */
package scanner.history.tablet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.history.HistoryState
import app.history.HistoryUiItem
import app.scanner.components.NoDataFound
import app.ui.iconbutton.Button
import app.ui.iconbutton.IconButtonResSized
import app.ui.util.ActionThrottler
import com.zalrozo.scanner.ui.ui.history.HistoryEvent
import com.zalrozo.scanner.ui.ui.history.SearchView
import com.zalrozo.scanner.ui.ui.history.HistoryListItem
import resources.R
import app.compose.text.ComposeText as AppText
import app.ui.theme2.ThemeDimens
import app.font.appFontFamily
import window.WindowSize
import app.ui.components3.ExtendedWindowCategory

/**
 * remember keeps one throttler instance across recompositions; creating a new one on each
 * recomposition would lose the time of the last accepted click.
 */
@Composable
fun HistoryScreenLTL(
    windowSize: WindowSize,
    uiState: HistoryState,
    onEvent: (HistoryEvent) -> Unit,
) {
    // Allows at most one scan request per 800 ms
    val throttler = remember { ActionThrottler(800L) }

    // Every padding, spacing and size below comes from this one dimens object.
    val dimens = ThemeDimens.current

    val backgroundColor = colorResource(id = R.color.background)
    val titleColor = colorResource(id = R.color.black)

    // There is no else branch, so every category must be listed in one of the two groups for this
    // expression to compile.
    val titleStyle =
        when (windowSize.extendedCategory) {
            // These four categories get the titleLarge style.
            ExtendedWindowCategory.SM_PORTRAIT,
            ExtendedWindowCategory.SM_LANDSCAPE,
            ExtendedWindowCategory.LM_PORTRAIT,
            ExtendedWindowCategory.LM_LANDSCAPE ->
                MaterialTheme.typography.titleLarge.copy(
                    color = titleColor,
                    fontFamily = appFontFamily,
                )

            // These four categories get headlineSmall instead; both styles keep the same color and
            // font family.
            ExtendedWindowCategory.ST_PORTRAIT,
            ExtendedWindowCategory.ST_LANDSCAPE,
            ExtendedWindowCategory.LT_PORTRAIT,
            ExtendedWindowCategory.LT_LANDSCAPE ->
                MaterialTheme.typography.headlineSmall.copy(
                    color = titleColor,
                    fontFamily = appFontFamily,
                )
        }

    // Landscape tablets show the history in two columns
    val columnCount =
        when (windowSize.extendedCategory) {
            // For example, ST_LANDSCAPE and LT_LANDSCAPE give 2 columns, while ST_PORTRAIT and
            // every other category fall through to 1.
            ExtendedWindowCategory.ST_LANDSCAPE -> 2
            ExtendedWindowCategory.LT_LANDSCAPE -> 2
            else -> 1
        }

    // A Box is used so the scan Button can be aligned to BottomCenter on top of the Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(dimens.columnSpacing),
        ) {
            // The back button keeps its own size, and the title and the SearchView split the
            // remaining width equally through their weight(1f).
            Row(
                horizontalArrangement = Arrangement.spacedBy(dimens.itemSpacing),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = dimens.screenPadding)
                    .fillMaxWidth(),
            ) {
                IconButtonResSized(
                    iconRes = R.drawable.ic_back_button,
                    textRes = R.string.lb_go_back,
                    size = dimens.backIconSize,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    enabled = true,
                ) {
                    sendBackEvent(onEvent)
                }

                AppText(
                    modifier = Modifier.weight(1f),
                    style = titleStyle,
                    text = stringResource(R.string.qr_codes),
                )

                SearchView(
                    modifier =
                    Modifier
                        .weight(1f)
                        .padding(top = dimens.itemSpacing, bottom = dimens.itemSpacing),
                    uiState = uiState,
                    onEvent = onEvent,
                )
            }

            // With an empty list, the grid is not composed at all and NoDataFound is shown in its
            // place.
            if (uiState.historyItems.isNotEmpty()) {
                // weight(1f) gives the grid all the height left below the header row, so it
                // scrolls inside that space.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columnCount),
                    modifier = Modifier
                        .padding(horizontal = dimens.screenPadding)
                        .weight(1f),
                    contentPadding = PaddingValues(
                        top = dimens.itemSpacing,
                        bottom = dimens.listBottomPadding,
                    ),
                ) {
                    buildHistoryGrid(uiState, onEvent)
                }
            } else {
                NoDataFound()
            }
        }

        // Because it is declared after the Column in the Box, the button is drawn over the list.
        Button(
            modifier = Modifier
                .padding(dimens.screenPadding)
                .widthIn(min = dimens.buttonMinWidth)
                .align(Alignment.BottomCenter),
            text = stringResource(R.string.scan_qr_code),
            backgroundColor = R.color.category_list_bg,
        ) {
            requestScan(throttler, onEvent)
        }
    }
}

/**
 * Only sendScanEvent is gated by the throttler; the back event is sent directly.
 */
private fun requestScan(
    throttler: ActionThrottler,
    onEvent: (HistoryEvent) -> Unit,
) {
    throttler.runIfIntervalElapsed {
        sendScanEvent(onEvent)
    }
}

private fun sendScanEvent(onEvent: (HistoryEvent) -> Unit) {
    onEvent(
        HistoryEvent.ScanQrCode,
    )
}

private fun sendBackEvent(onEvent: (HistoryEvent) -> Unit) {
    onEvent(HistoryEvent.BackPress)
}

/**
 * Written as a LazyGridScope extension so it can call items() inside the grid's content lambda.
 */
private fun LazyGridScope.buildHistoryGrid(
    uiState: HistoryState,
    onEvent: (HistoryEvent) -> Unit,
) {
    val items = uiState.historyItems

    // Keys tie each cell's composition state to an item id rather than to its position, so the
    // state follows the item when the list changes. Lazy layouts require keys to be unique, so
    // duplicate ids would throw.
    items(
        count = items.size,
        key = { itemKey(items[it]) },
    ) { index ->
        HistoryListItem(
            item = items[index],
            onEvent = onEvent,
        )
    }
}

/**
 * On Android, lazy list keys must be storable in a Bundle, so item.id needs to be a type that can
 * be saved there.
 */
private fun itemKey(item: HistoryUiItem): Any = item.id
