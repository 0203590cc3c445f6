/*
 * Shows scanned result items as a grid of cards inside a titled layout with back navigation, with
 * optional action buttons pinned over the bottom of the grid. SimpleDataScreenLTL keeps no state
 * of its own: it reads everything from a LinksState and reports every user action back through
 * onEvent as a LinksEvent. Each entry in detailsList is matched by its concrete type to a card
 * composable. The bottom buttons always act on the first entry of that list.
 */
package tablet2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.scanner.flags.LinksState
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.mediumSpacer
import components.WindowSize
import app.ui.iconbutton.Button
import app.ui.iconbutton.OutlineButton
import app.ui.theme2.ThemeDimens
import app.scan.ScanResult.AppLinkDetails
import app.scan.ScanResult.CalendarEventDetails
import app.scan.ScanResult.EmailDetails
import app.scan.ScanResult.LocationDetails
import app.scan.ScanResult.PhoneNumberDetails
import app.scan.ScanResult.SocialMediaDetails
import app.scan.ScanResult.TextDetails
import app.scan.ScanResult.UnknownDetails
import app.scan.ScanResult.UrlDetails
import app.scan.ScanResult.VCardDetails
import app.scan.ScanResult.WifiDetails
import app.util.datetime.layoutSlots
import com.zalrozo.scanner.ui.ui.simple.CalendarItemCard
import com.zalrozo.scanner.ui.ui.simple.LinksEvent
import com.zalrozo.scanner.ui.ui.simple.AppsItemCard
import com.zalrozo.scanner.ui.ui.simple.EmailItemCard
import com.zalrozo.scanner.ui.ui.simple.LocationItemCard
import com.zalrozo.scanner.ui.ui.simple.PhoneItemCard
import com.zalrozo.scanner.ui.ui.simple.SocialItemCard
import com.zalrozo.scanner.ui.ui.simple.TextItemCard
import com.zalrozo.scanner.ui.ui.simple.UrlsItemCard
import com.zalrozo.scanner.ui.ui.simple.WifiItemCard
import app.resources3.ColorValueResources

/**
 * Any change on screen needs the caller to pass a new uiState. windowSize is used only for the
 * layout's extended category.
 */
@Composable
fun SimpleDataScreenLTL(
    windowSize: WindowSize,
    uiState: LinksState,
    onEvent: (LinksEvent) -> Unit
) {
    // The back arrow only emits BackEvent; what happens next is decided by whoever handles
    // onEvent.
    ContentLayoutWithNavBar(
        title = uiState.title,
        extendedCategory = windowSize.extendedCategory,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().itemSpacing),
        onBackClick = {
            onEvent(LinksEvent.BackEvent)
        },
    ) {

        // Children of a Box are stacked, so the button row drawn after the grid lies on top of it,
        // anchored to the bottom centre. The grid keeps its own bottom content padding.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorValueResources.background)),
            contentAlignment = Alignment.BottomCenter
        ) {

            LazyVerticalGrid(
                // The first item decides the column count; an empty list gets two columns
                columns = GridCells.Fixed(
                    if (uiState.detailsList.isNotEmpty()) {
                        // layoutSlots() of the first item fixes the column count for every item.
                        // For example, if it returns 1, cards of all types fill a single column.
                        uiState.detailsList.first().layoutSlots()
                    } else {
                        2
                    }
                ),
                contentPadding = PaddingValues(
                    top = ThemeDimens.getDimens().verticalPadding,
                    bottom = ThemeDimens.getDimens().bottomPadding
                ),
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().gridSpacing),
            ) {
                // Keys come from item.id, so ids must be unique within detailsList, since Compose
                // rejects duplicate keys in a lazy grid. Keys also keep each card's state tied to
                // its item when the list changes order.
                itemsIndexed(
                    uiState.detailsList,
                    key = { _, item -> item.id }
                ) { _, item ->
                    val onClickAction = { onEvent(LinksEvent.ItemClickedEvent(item)) }

                    // Only the types listed here are drawn, each with its own card. Unknown, plain
                    // text and vCard entries all share TextItemCard and show only rawText.
                    when (item) {
                        is UnknownDetails -> {
                            TextItemCard(item.rawText, onClickAction)
                        }

                        is TextDetails -> {
                            TextItemCard(item.rawText, onClickAction)
                        }

                        is SocialMediaDetails -> {
                            SocialItemCard(item, onClickAction)
                        }

                        is AppLinkDetails -> {
                            AppsItemCard(item, onClickAction)
                        }

                        is UrlDetails -> {
                            UrlsItemCard(item, onClickAction)
                        }

                        is WifiDetails -> {
                            WifiItemCard(item, onClickAction)
                        }

                        is LocationDetails -> {
                            LocationItemCard(item, onClickAction)
                        }

                        is EmailDetails -> {
                            EmailItemCard(item, onClickAction)
                        }

                        is PhoneNumberDetails -> {
                            PhoneItemCard(item, onClickAction)
                        }

                        is CalendarEventDetails -> {
                            CalendarItemCard(item, onClickAction)
                        }

                        is VCardDetails -> {
                            // A vCard is not given a contact card here; only its raw text is
                            // shown, like plain text.
                            TextItemCard(
                                item.rawText,
                                onClickAction
                            )
                        }
                    }
                }
            }

            // The whole row depends on primaryButtonTitle. A secondary title without a primary one
            // shows no buttons, because the secondary button is built inside this block.
            uiState.primaryButtonTitle?.let { primaryTitle ->
                Row(
                    modifier = Modifier
                        .padding(bottom = ThemeDimens.getDimens().smallSpacing),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // One modifier is shared so both buttons get the same minimum width.
                    val buttonModifier = Modifier
                        .widthIn(min = ThemeDimens.getDimens().mediumSpacing)

                    // Both buttons pass detailsList.first(), so they assume the list is non-empty
                    // when clicked, since first() throws on an empty list. This button emits
                    // ItemOpenedEvent, while the primary one emits CategoryOpenedEvent.
                    uiState.secondaryButtonTitle?.let { secondaryTitle ->
                        OutlineButton(
                            modifier = buttonModifier,
                            text = secondaryTitle,
                            backgroundColor = ColorValueResources.transparent,
                            onClick = {
                                onEvent(LinksEvent.ItemOpenedEvent(uiState.detailsList.first()))
                            }
                        )
                        // The spacer exists only alongside the secondary button, so a lone primary
                        // button stays centred without a gap.
                        mediumSpacer(false)
                    }


                    // As the last child of the Row, the primary button sits at the end, after the
                    // secondary button when both are shown.
                    Button(
                        modifier = buttonModifier,
                        text = primaryTitle,
                        backgroundColor = app.resources3.ColorValueResources.category_list_bg,
                        onClick = {
                            onEvent(LinksEvent.CategoryOpenedEvent(uiState.detailsList.first()))
                        }
                    )
                }
            }
        }

    }
}
