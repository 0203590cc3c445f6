/*
 * Draws a full-screen popup listing one group of contacts, and the row used for each contact in
 * it. ContactsViewPopup takes the group as a pair of key and contact list. It shows an app bar,
 * then a lazy list of ContactItem rows, then a bottom action button while the view model reports
 * selected items. When the view model holds a contact for details, it stacks PreviewScreen on top.
 * Row, delete and checkbox taps go back as lambdas, either to the view model or to
 * onSelectionUpdated with the group key and row index.
 */
package app.contacts.ui

import android.net.Uri

import androidx.annotation.ColorRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.ui.components3.ItemSpacer as ListSpacer
import adaptive.WindowSizeInfo
import app.ui.components3.isMobile
import adaptive.WindowType
import app.ui.components3.isTablet

import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel
import apptext.TextStyleType
import apptext.TextWeight

import cleanup.ItemKind
import contacts.colorFor as keyFor

import com.brabedor.module.contactcleanupcore.models.Contact
import com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel
import contacts.ContactAction

import app.tutorial2.DividerLine as AppDivider

import app.image.transform.AppImage

import app.contacts.preview.PreviewScreen
import app.search.AppBar
import app.tutorial2.PrimaryButton

import resources.R

import theme.AppTheme



/**
 * Renders one contact row with a square avatar, the name and first phone number, and trailing
 * delete and checkbox icons. A tap anywhere else on the row calls onContactClicked, while each
 * icon has its own handler. A count above zero replaces the initial letter in the avatar.
 * portraitIndex and selectionMode together decide which trailing icons appear.
 */
@Composable
fun ContactItem(
    modifier: Modifier = Modifier,
    contact: Contact,
    count: Int = 0,
    @ColorRes avatarColor: Int = R.color.green_opt_30,
    titleStyle: TextStyleType,
    titleWeight: TextWeight,
    windowSize: WindowType,
    portraitIndex: Int = -1,
    selectionMode: Boolean,
    onContactSelected: () -> Unit,
    onContactClicked: () -> Unit,
    onContactRemoved: () -> Unit
) {
    val dimens = AppTheme.dimens
    // Remembered with only windowSize as key, so the avatar size is picked again only when the
    // window type changes. The when has no else branch, so these four cases must cover every
    // WindowType for it to compile.
    val imageSize = remember(windowSize) {
        when (windowSize) {
            WindowType.MOBILE_PORTRAIT,
            WindowType.MOBILE_LANDSCAPE -> dimens.avatarSizeMobile
            WindowType.TABLET_PORTRAIT,
            WindowType.TABLET_LANDSCAPE -> dimens.avatarSizeTablet
        }
    }
    // clip comes before clickable so the press feedback stays inside the 20dp rounded corners.
    // padding comes after it, so the padded area is still part of the touch target.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .clip(shape = RoundedCornerShape(dimensionResource(R.dimen.dp_20)))
            .clickable { onContactClicked() }
            .padding(AppTheme.dimens.itemSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing)
    ) {
        // The colored background shows behind the photo, and is all that shows when neither a
        // photo nor a letter is drawn.
        Box(
            modifier = Modifier
                .size(imageSize)
                .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8)))
                .background(colorResource(avatarColor)),
            contentAlignment = Alignment.Center
        ) {
            // A photo takes priority over the initial letter.
            if (contact.photoUri != null) {
                AppImage(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_8))),
                    model = contact.photoUri!!,
                    contentScale = ContentScale.Crop
                )
            } else if (contact.name.isNotEmpty() && count == 0) {
                // Reached only with no photo, a non-empty name and count 0. For example, "Ann"
                // shows a white "A", while the same contact with count 3 shows no letter and gets
                // "3" from the block below.
                AppText(
                    TextModel(
                        contact.name.first().toString(),
                        if (!windowSize.isMobile()) TextStyleType.H6 else TextStyleType.SUBTITLE_1,
                        TextWeight.BOLD,
                        R.color.white
                    )
                )
            }

            // Drawn after the photo, so with a photo and count 2 the number sits centered on top
            // of the image.
            if (count > 0) {
                AppText(
                    TextModel(
                        count.toString(),
                        if (!windowSize.isMobile()) TextStyleType.H6 else TextStyleType.SUBTITLE_1,
                        TextWeight.BOLD,
                        R.color.black
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
        // weight(1f) gives this column all width left over after the avatar and icons, so long
        // names are cut to one line with an ellipsis rather than pushing the icons off.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.textSpacing)
        ) {
            // A blank name, including one of only spaces, is shown as "--".
            AppText(
                TextModel(
                    contact.name.ifBlank { "--" },
                    titleStyle,
                    titleWeight,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            )
            // Only the first phone number is shown, and a contact with no numbers shows "--".
            // Larger windows get CAPTION, mobile gets OVERLINE.
            AppText(
                TextModel(
                    contact.phoneNumbers.firstOrNull()?.value ?: "--",
                    if (!windowSize.isMobile()) TextStyleType.CAPTION else TextStyleType.OVERLINE,
                    TextWeight.REGULAR,
                    R.color.grey
                ),
                modifier = Modifier
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.listSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The delete icon exists only outside selection mode.
            if (!selectionMode) {
                AppImage(
                    model = R.drawable.ic_delete,
                    modifier = Modifier
                        .size(AppTheme.dimens.deleteIconSize)
                        .clip(RoundedCornerShape(dimensionResource(R.dimen.dp_10)))
                        .clickable { onContactRemoved() }
                        .padding(AppTheme.dimens.deleteIconPadding),
                    colorFilter = ColorFilter.tint(colorResource(R.color.color_gray))
                )
            }
            // Outside selection mode the checkbox always shows. Inside it, the checkbox shows only
            // for portraitIndex above 0, so row 0 and the default of -1 hide it. For example, with
            // selectionMode true, index 0 is hidden and index 2 is shown.
            if (portraitIndex > 0 || !selectionMode) {
                AppImage(
                    model = R.drawable.ic_checkbox_selected,
                    modifier = Modifier
                        .size(AppTheme.dimens.checkboxSize)
                        .clip(CircleShape)
                        .clickable { onContactSelected() },
                    colorFilter = ColorFilter.tint(
                        colorResource(
                            if (contact.selected) {
                                // Selected and unselected use the same drawable and differ only by
                                // this tint.
                                R.color.green
                            } else {
                                R.color.color_gray
                            }
                        )
                    )
                )
            }
        }
    }
}

/**
 * Reads state from uiState and sends events to uiEvents, both typed as ContactListViewModel. The
 * first contact of the group is treated apart: in selection mode it is drawn unselected and
 * without a checkbox. For a backup action, a divider and the title follow it.
 */
@Composable
fun ContactsViewPopup(
    uiState: ContactListViewModel,
    uiEvents: ContactListViewModel,
    selectedAction: ContactAction,
    contactGroup: Pair<String, List<Contact>>,
    windowSize: WindowSizeInfo,
    onSelectionUpdated: (key: String, index: Int, selected: Boolean) -> Unit,
    selectionMode: Boolean = true,
    viewContact: (Uri) -> Unit,
    onBackClick: () -> Unit,
    hide: () -> Unit = {}
) {
    // The list column and the optional preview share this Box. The preview is declared later, so
    // it draws above the list.
    Box(
        modifier = Modifier.clickable(enabled = false) { },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                // Consumes taps so they do not reach what lies behind the popup
                .pointerInput(Unit) { detectTapGestures(onTap = { }) }
                .background(colorResource(R.color.background))
        ) {
            // The bar enters its selection look whenever selectionCount is above zero. Its
            // trailing action and the bottom button both call onActionClicked.
            AppBar(
                title = uiState.title,
                typeface = uiState.titleTextStyle,
                style = uiState.titleFontWeight,
                selectionMode = uiState.selectionCount > 0,
                selectedCount = uiState.selectionCount,
                windowCategory = windowSize.category,
                iconRes = uiState.actionIcon,
                onTrailingAction = uiEvents::onActionClicked,
                onLeadingAction = uiEvents::onClearSelectionClicked,
                onBackPress = { onBackClick() }
            )
            // A Box lets the action button below overlay the bottom of the list.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.dimens.screenPadding),
                    verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.itemSpacing),
                    contentPadding = PaddingValues(
                        top = AppTheme.dimens.listSpacing,
                        bottom = AppTheme.dimens.listSpacing
                    )
                ) {
                    // Each row's avatar color comes from keyFor with the row index and
                    // ItemKind.CONTACT, so the color depends on position, not on the contact.
                    itemsIndexed(contactGroup.second) { index, contact ->
                        val colorKey = keyFor(index, ItemKind.CONTACT)
                        // In selection mode the first contact of the group is shown unselected
                        val visibleContact = if (index == 0 && selectionMode) {
                            // copy changes only what is drawn. The callbacks below still use the
                            // original contact and its real selected value.
                            contact.copy(selected = false)
                        } else {
                            contact
                        }
                        val titleWeight = uiState.titleFontWeight
                        val titleStyle = uiState.subtitleTextStyle
                        val windowType = windowSize.category

                        // onSelectionUpdated receives the group key, the row index and the
                        // contact's current selected value, not a toggled one. Row 0 in selection
                        // mode has no checkbox, so it never sends this.
                        ContactItem(
                            contact = visibleContact,
                            avatarColor = colorKey,
                            titleStyle = titleStyle,
                            titleWeight = titleWeight,
                            windowSize = windowType,
                            portraitIndex = index,
                            selectionMode = selectionMode,
                            onContactSelected = {
                                onSelectionUpdated(contactGroup.first, index, contact.selected)
                            },
                            onContactClicked = {
                                uiEvents.onContactClicked(contact)
                            },
                            onContactRemoved = {
                                uiEvents.onDeleteContactClicked(contact)
                            }
                        )

                        // The divider and title appear only after the first row, and only for
                        // BackupAction. They belong to the same lazy item as that row, so they
                        // scroll with it.
                        if (index == 0 && selectedAction is ContactAction.BackupAction) {
                            Column(
                                modifier = Modifier.padding(horizontal = AppTheme.dimens.itemSpacing)
                            ) {
                                ListSpacer()
                                AppDivider(
                                    modifier = Modifier.fillMaxWidth(),
                                    color = colorResource(R.color.black_opt_20),
                                    thickness = 1.dp
                                )
                                ListSpacer()
                                // Repeats uiState.title below the divider in bold body text.
                                AppText(
                                    TextModel(
                                        uiState.title,
                                        TextStyleType.BODY_1,
                                        TextWeight.BOLD
                                    )
                                )
                            }
                        }
                    }
                }
                // Shown only while at least one item is selected, and pinned bottom center over
                // the list.
                if (uiState.selectionCount > 0) {
                    PrimaryButton(Modifier.align(Alignment.BottomCenter), text = uiState.actionButtonText, onClick = uiEvents::onActionClicked)
                }
            }
        }
        // Read into a local so the non-null check carries into the edit lambda, and the same
        // contact is used for display and for the edit link.
        val previewContact = uiState.contactForDetails
        if (previewContact != null) {
            // Closing calls onContactDetailsClosed. Edit parses the contact's uri string with
            // Uri.parse and passes the result to viewContact.
            PreviewScreen(
                windowSize,
                previewContact,
                uiState.contactCallLogs,
                onNavigateUp = uiEvents::onContactDetailsClosed,
                onEditClick = {
                    viewContact(Uri.parse(previewContact.uri))
                }
            )
        }
    }
}
