/*
 * Shows a scanned contact on a tablet as a list of result entries centred at 60% of the width,
 * with a save button over the bottom of the list. Each entry with contact data becomes a preview
 * built from a header and up to three section cards. Any other entry becomes a plain text card.
 * Every tap, including the save button, is turned into a CapabilityEvents value passed to onEvent.
 * The screen keeps no state of its own: VCardState comes in and events go out, so any change to
 * what is shown has to come back as a new uiState from the caller.
 */
package ui.vcard.tablet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType
import app.compose.text.composeText
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.scan.ScanResult
import app.scanner.components.ListItemRow
import app.scanner.components.ScannerItemCard
import app.ui.iconbutton.Button
import app.ui.theme2.ThemeDimens
import app.vcard.VCardState
import com.zalrozo.scanner.ui.ui.vcard.CapabilityEvents
import app.ui.components3.ContentLayoutWithNavBar
import app.ui.components3.mediumSpacer
import window.WindowSize

/**
 * Recomposes from uiState alone. windowSize is only used for its extendedCategory, which is passed
 * to the nav-bar layout.
 */
@Composable
fun renderVCardScreen(
    windowSize: WindowSize, uiState: VCardState, onEvent: (CapabilityEvents) -> Unit
) {
    // The nav icon sends OpenHistory. Closing is handled by whoever receives onEvent, not here.
    ContentLayoutWithNavBar(
        title = uiState.title,
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().verticalPadding),
        extendedCategory = windowSize.extendedCategory,
        onBackClick = { onEvent(CapabilityEvents.OpenHistory) }) {

        // Box draws its children in order, so the button, the second child, is painted over the
        // list. Neither child has its own align modifier, so BottomCenter applies to both and also
        // centres the list horizontally.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // fillMaxWidth(0.6f) takes 60% of the Box width. For example, a 1000dp wide Box gives
            // a 600dp list with 200dp free on each side.
            LazyColumn(
                modifier = Modifier.fillMaxHeight().fillMaxWidth(0.6f),
                contentPadding = PaddingValues(
                    top = ThemeDimens.getDimens().listTopPadding,
                    bottom = ThemeDimens.getDimens().listBottomPadding
                ),
                verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing)
            ) {
                // Read inside the LazyListScope builder, so a new detailsList in uiState rebuilds
                // the item set when the screen recomposes.
                val list = uiState.detailsList

                // Every entry must be a ScanResult, because both the key lambda and the else
                // branch cast to it. Ids must be unique within the list, because LazyColumn throws
                // on duplicate keys. Both branches send ResultAction with the tapped entry itself.
                items(items = list, key = { urlDetail -> (urlDetail as ScanResult).id }) { item ->
                    when (item) {
                        is ScanResult.VCardDetails -> renderVCardPreview(item = item, onClick = {
                            onEvent(CapabilityEvents.ResultAction(item))
                        })

                        else -> renderTextItemCard(
                            text = (item as ScanResult).rawText, onClick = {
                                onEvent(CapabilityEvents.ResultAction(item))
                            })
                    }
                }
            }

            // Save button
            Button(
                modifier = Modifier.padding(ThemeDimens.getDimens().buttonPadding)
                    .widthIn(min = ThemeDimens.getDimens().buttonMinWidth),
                text = stringResource(StringResourceIds.save_contact),
                backgroundColor = ColorValueResources.category_list_bg,
                onClick = {
                    saveContact(onEvent, uiState)
                }
            )
        }
    }
}

/**
 * A plain function called from the button's click lambda. It reads the uiState captured when that
 * lambda was last composed.
 */
private fun saveContact(
    onEvent: (CapabilityEvents) -> Unit,
    uiState: VCardState
) {
    // Expects detailsList to hold at least one entry, because first() throws
    // NoSuchElementException on an empty list. Saving sends the same ResultAction event that
    // tapping the first entry does.
    onEvent(CapabilityEvents.ResultAction(uiState.detailsList.first()))
}

/**
 * The whole column is a single click target. The section cards inside are built with onClick =
 * null, so the column's modifier is the only click handler set in this preview.
 */
@Composable
private fun renderVCardPreview(
    item: ScanResult.VCardDetails,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The header is drawn for every contact, even when fullName and the description are both
        // absent. In that case only its spacer remains.
        renderHeaderCard(item)
        // Each section appears only when its list has entries, always in the order phones, emails,
        // addresses. For example, a contact with two emails and nothing else shows the header plus
        // one email card with two rows.
        if (item.phoneNumbers.isNotEmpty()) renderContactsCard(item)
        if (item.emails.isNotEmpty()) renderEmailsCard(item)
        if (item.addresses.isNotEmpty()) renderAddressCard(item)
    }
}


/**
 * Stacks an optional name line, an optional role line and a trailing spacer, centred horizontally.
 */
@Composable
fun renderHeaderCard(item: ScanResult.VCardDetails) {
    // Looked up once and reused for the spacing below.
    val dimens = ThemeDimens.getDimens()
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(dimens.spacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only null skips the name. A blank fullName still produces an empty text line, unlike
        // title and company, which formatDescription treats as missing when blank.
        item.fullName?.let {
            composeText(
                modifier = Modifier,
                textModel = TextModel(
                    text = it,
                    style = TextStyleType.SUBTITLE_1,
                    fontWeight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Center
            )
        }

        // A null result, with both title and company null or blank, leaves out the caption line
        // entirely.
        formatDescription(item)?.let {
            composeText(
                modifier = Modifier,
                textModel = TextModel(
                    text = it,
                    style = TextStyleType.CAPTION,
                    fontWeight = FontWeightType.REGULAR,
                    color = ColorValueResources.color_gray_light,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Start
            )
        }


        // Always added, so the gap below the header stays the same whichever lines above it were
        // shown.
        mediumSpacer()
    }
}

/**
 * Draws a titled card with one row per address. Each address is a pair: first is the main line and
 * second is a grey caption. Either half may be null and is then left out of its row.
 */
@Composable
fun renderAddressCard(item: ScanResult.VCardDetails) {
    ScannerItemCard(onClick = null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            composeText(
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.getDimens().horizontalPadding,
                        top = ThemeDimens.getDimens().verticalPadding
                    ),
                textModel = TextModel(
                    text = stringResource(StringResourceIds.address),
                    style = TextStyleType.BODY_2,
                    fontWeight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Start,
            )

            // Every row takes the contact's id as its content description, so all rows in this
            // card share the same description.
            item.addresses.forEach { address ->

                ListItemRow(
                    iconData = DrawableIds.ic_scanner_location,
                    iconColor = ColorValueResources.yellow_opt_10,
                    contentDescription = item.id.toString()
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Only the main line is trimmed. A first value made only of whitespace
                        // still renders, as an empty line.
                        address.first?.let {
                            composeText(
                                modifier = Modifier,
                                textModel = TextModel(
                                    text = it.trim(),
                                    style = TextStyleType.BODY_1,
                                    fontWeight = FontWeightType.REGULAR,
                                    color = ColorValueResources.black
                                ),
                                textAlign = TextAlign.Start
                            )
                        }
                        // Shown as given, without trimming.
                        address.second?.let {
                            composeText(
                                modifier = Modifier,
                                textModel = TextModel(
                                    text = it,
                                    style = TextStyleType.CAPTION,
                                    fontWeight = FontWeightType.REGULAR,
                                    color = ColorValueResources.color_gray_light
                                ),
                                textAlign = TextAlign.Start
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same layout as the address card, with the email string title and a mail icon. Neither half of a
 * pair is trimmed.
 */
@Composable
fun renderEmailsCard(item: ScanResult.VCardDetails) {
    ScannerItemCard(onClick = null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            composeText(
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.getDimens().horizontalPadding,
                        top = ThemeDimens.getDimens().verticalPadding
                    ),
                textModel = TextModel(
                    text = stringResource(StringResourceIds.email),
                    style = TextStyleType.BODY_2,
                    fontWeight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Start,
            )

            // One row per pair, in list order. Duplicate pairs are shown twice.
            item.emails.forEach { email ->

                ListItemRow(
                    iconData = DrawableIds.ic_scanner_mail,
                    iconColor = ColorValueResources.red_opt_10,
                    contentDescription = item.id.toString()
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // A null first leaves the row with the caption alone. If second is also
                        // null, the row shows only its icon.
                        email.first?.let {
                            composeText(
                                modifier = Modifier,
                                textModel = TextModel(
                                    text = it,
                                    style = TextStyleType.BODY_1,
                                    fontWeight = FontWeightType.REGULAR,
                                    color = ColorValueResources.black
                                ),
                                textAlign = TextAlign.Start
                            )
                        }
                        // Drawn below the main line in the grey caption style.
                        email.second?.let {
                            composeText(
                                modifier = Modifier,
                                textModel = TextModel(
                                    text = it,
                                    style = TextStyleType.CAPTION,
                                    fontWeight = FontWeightType.REGULAR,
                                    color = ColorValueResources.color_gray_light
                                ),
                                textAlign = TextAlign.Start
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Same layout as the email card, titled with contact_info and showing phone numbers. No iconColor
 * is passed, so ListItemRow uses its own default for the phone icon.
 */
@Composable
fun renderContactsCard(item: ScanResult.VCardDetails) {
    ScannerItemCard(onClick = null) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title
            composeText(
                modifier = Modifier
                    .padding(
                        start = ThemeDimens.getDimens().horizontalPadding,
                        top = ThemeDimens.getDimens().verticalPadding
                    ),
                textModel = TextModel(
                    text = stringResource(StringResourceIds.contact_info),
                    style = TextStyleType.BODY_2,
                    fontWeight = FontWeightType.SEMI_BOLD,
                    color = ColorValueResources.black,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Start,
            )

            // Rows follow phoneNumbers order. The shared content description is the contact id,
            // not the number.
            item.phoneNumbers.forEach { phone ->

                ListItemRow(
                    iconData = DrawableIds.ic_scanner_phone,
                    contentDescription = item.id.toString()
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Shown without trimming, unlike the address main line.
                        phone.first?.let {
                            composeText(
                                modifier = Modifier,
                                textModel = TextModel(
                                    text = it,
                                    style = TextStyleType.BODY_1,
                                    fontWeight = FontWeightType.REGULAR,
                                    color = ColorValueResources.black
                                ),
                                textAlign = TextAlign.Start
                            )
                        }
                        // A null second leaves only the number in the row.
                        phone.second?.let {
                            composeText(
                                modifier = Modifier,
                                textModel = TextModel(
                                    text = it,
                                    style = TextStyleType.CAPTION,
                                    fontWeight = FontWeightType.REGULAR,
                                    color = ColorValueResources.color_gray_light
                                ),
                                textAlign = TextAlign.Start
                            )
                        }
                    }
                }
            }
        }
    }
}

// Helper function to format the description
@Composable
private fun formatDescription(item: ScanResult.VCardDetails): String? {
    // Composable because the combined form needs stringResource. Blank counts as missing. For
    // example, title "Lead" with company "Studio" gives the at_ string filled with both. Title
    // "Lead" with company "  " gives "Lead". Title null with company "Studio" gives "Studio". Both
    // null or blank give null.
    return when {
        !item.title.isNullOrBlank() && !item.company.isNullOrBlank() -> {
            // The toString() calls run only after the blank checks above have passed, so both
            // values are non-null here.
            stringResource(StringResourceIds.at_, item.title.toString(), item.company.toString())
        }

        // Returned as stored, so any surrounding spaces are kept.
        !item.title.isNullOrBlank() -> item.title
        !item.company.isNullOrBlank() -> item.company
        else -> null
    }
}

/**
 * Fallback card for entries that are not VCardDetails. Unlike the section cards, it passes its
 * onClick to ScannerItemCard, so the card itself takes the tap.
 */
@Composable
private fun renderTextItemCard(
    text: String,
    onClick: () -> Unit
) {
    ScannerItemCard(onClick = onClick) {
        // No maxLines is set, so long raw text makes the card taller instead of being cut off.
        composeText(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = dimensionResource(DimenIds.dp_12),
                vertical = dimensionResource(DimenIds.dp_24)
            ),
            textModel = TextModel(
                text = text,
                style = TextStyleType.CAPTION,
                fontWeight = FontWeightType.REGULAR,
                color = ColorValueResources.black
            ),
            textAlign = TextAlign.Start,
        )
    }
}
