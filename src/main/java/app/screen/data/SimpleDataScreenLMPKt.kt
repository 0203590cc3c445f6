/*
 * Shows a screen of scan results read from a LinksState: a title bar with back navigation, a
 * scrolling list with one card per detail item, and an optional row of one or two action buttons
 * below it. It keeps no state of its own. It reads the title, detailsList and button titles from
 * uiState and turns every click into a LinksEvent passed to onEvent. Item clicks carry the clicked
 * item, while both buttons act on the first item of detailsList.
 */
package app.screen.data

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.iconbutton.OutlineButton as BorderButton
import app.ui.iconbutton.Button as PrimaryButton
import com.zalrozo.scanner.ui.ui.simple.AppsItemCard
import com.zalrozo.scanner.ui.ui.simple.CalendarItemCard
import com.zalrozo.scanner.ui.ui.simple.EmailItemCard
import com.zalrozo.scanner.ui.ui.simple.LinksEvent
import com.zalrozo.scanner.ui.ui.simple.LocationItemCard
import com.zalrozo.scanner.ui.ui.simple.PhoneItemCard
import com.zalrozo.scanner.ui.ui.simple.SocialItemCard
import com.zalrozo.scanner.ui.ui.simple.TextItemCard
import com.zalrozo.scanner.ui.ui.simple.UrlsItemCard
import com.zalrozo.scanner.ui.ui.simple.WifiItemCard
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.mediumSpacer
import components.WindowSize
import app.scanner.flags.LinksState
import app.resources3.ColorValueResources
import app.scan.ScanResult
import app.ui.theme2.ThemeDimens

/**
 * Renders uiState and nothing more. The caller owns the state and must supply a new LinksState
 * after handling an event, because nothing here changes it.
 */
@Composable
internal fun SimpleDataScreen(windowSize: WindowSize, uiState: LinksState, onEvent: (LinksEvent) -> Unit) {
    val title = uiState.title
    // The back arrow only sends BackEvent; whether the screen closes is up to the event handler.
    ContentLayoutWithNavBar(
    title = title,
    extendedCategory = windowSize.extendedCategory,
    onBackClick = { onEvent.invoke(LinksEvent.BackEvent) }
    ) {
        Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        ) {
        // Weight 1f gives the list all the height left after the button row and spacer, so the
        // buttons stay at the bottom instead of scrolling away with the items.
        LazyColumn(
        modifier = Modifier
        .weight(1f),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.spacing),
        contentPadding = PaddingValues(
        top = ThemeDimens.dimens.topPadding,
        bottom = ThemeDimens.dimens.bottomPadding,
        ),
        ) {
        val detailsList = uiState.detailsList

        // Items are keyed by id, so Compose keeps each card in place across updates. Ids in
        // detailsList must be unique, because LazyColumn does not accept repeated keys.
        items(detailsList, key = { urlDetail ->
        urlDetail.id
        }) { item ->
        when (item) {
        is ScanResult.TextDetails, is ScanResult.UnknownDetails -> {
        TextItemCard(
        item = item.rawText,
        onItemClick = {
        onEvent.invoke(LinksEvent.ItemClickedEvent((item)))
        },
        )
        }
        is ScanResult.UrlDetails -> {
        UrlsItemCard(
        item = item,
        onItemClick = {
        onEvent.invoke(LinksEvent.ItemClickedEvent(item))
        },
        )
        }
        is ScanResult.AppLinkDetails -> {
            AppsItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }
        is ScanResult.SocialMediaDetails -> {
            SocialItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }
        is ScanResult.WifiDetails -> {
            WifiItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }
        is ScanResult.LocationDetails -> {
            LocationItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }
        is ScanResult.EmailDetails -> {
            EmailItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }

        is ScanResult.PhoneNumberDetails -> {
            PhoneItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }

        is ScanResult.CalendarEventDetails -> {
            CalendarItemCard(
                item = item,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent(item))
                },
            )
        }
        is ScanResult.VCardDetails -> {
            // vCards also use the text card with their raw text rather than a card of their own.
            TextItemCard(
                item = item.rawText,
                onItemClick = {
                    onEvent.invoke(LinksEvent.ItemClickedEvent((item)))
                },
            )
        }
        }
        }
        }
        // The button row appears only when primaryButtonTitle is non-null, and that value, it,
        // becomes the primary button's label.
        uiState.primaryButtonTitle?.let {
        // A null or empty secondary title gives one primary button; any other title gives two
        // buttons sharing the row.
        val isFullWidthButtonVisible = uiState.secondaryButtonTitle.isNullOrEmpty()
        Row(
        modifier = Modifier
        .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        ) {
        if (isFullWidthButtonVisible) {
        // The click takes detailsList.first(), so the list should hold at least one item whenever
        // a primary title is set.
        PrimaryButton(
        text = it,
        modifier = Modifier
        .height(ThemeDimens.dimens.buttonSize),
        onClick = {
        onEvent.invoke(LinksEvent.CategoryOpenedEvent(uiState.detailsList.first()))
        },
        backgroundColor = ColorValueResources.category_list_bg,
        )
        } else {
        // Both buttons have weight 1f and split the row evenly. The end padding here and the start
        // padding on the primary button leave a gap of twice the spacing between them. This
        // outlined button opens the first item itself through ItemOpenedEvent.
        BorderButton(
        modifier = Modifier
        .weight(1f).padding(
        end = ThemeDimens.dimens.spacing,
        ),
        text = uiState.secondaryButtonTitle,
        backgroundColor = ColorValueResources.transparent,
        onClick = { onEvent.invoke(LinksEvent.ItemOpenedEvent(uiState.detailsList.first())) },
        )
        // Sends the same CategoryOpenedEvent as the single-button case, so only the layout
        // differs.
        PrimaryButton(
        modifier = Modifier
        .weight(1f).padding(
        start = ThemeDimens.dimens.spacing,
        ),
        text = it,
        onClick = {
        onEvent.invoke(LinksEvent.CategoryOpenedEvent(uiState.detailsList.first()))
        },
        )
        }
        }
        // The spacer sits outside the let, so the bottom gap stays even when no buttons are shown.
        mediumSpacer()
        }
        }
    }
}
