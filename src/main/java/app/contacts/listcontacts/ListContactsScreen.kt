/*
 * Renders a contact list screen with an app bar, a search row with a select-all toggle, a lazy
 * contact list, an optional letter index, a delete confirmation sheet and an overlaid contact
 * preview. Every displayed value is read from the view model passed as uiState, and every gesture
 * is forwarded to the same type passed as uiEvents, so the screen keeps only scroll state and
 * remembered derived values of its own. One LazyListState is shared by the list, the showcase
 * target, the highlighted index letter and the letter-tap scrolling. The soft keyboard is hidden
 * before each row callback and when search is closed or submitted.
 */
package app.contacts.listcontacts

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import app.contacts.ui.ContactItem
import contactlist.ShowContacts
import contacts.ContactAction
import contacts.ContactType
import contacts.colorFor as avatarColor
import designsystem.SearchState
import app.ui.components3.smallSpacer as SmallSpacer
import app.image.transform.AppImage
import app.ui.components3.NavigationItem
import designsystem.WindowSize
import app.contacts.preview.PreviewScreen
import resources.R
import app.showcase.ScrollTarget
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyle
import app.ui.theme2.ThemeDimens
import app.search.AppBar
import app.search.showDeleteBottomSheet as DeleteBottomSheet
import app.search.showNoDataFound as NoDataFound
import app.search.SearchView

/**
 * listState defaults to a remembered state, so a caller can pass its own to keep the scroll
 * position outside this composable. keyboardController may be null, and every hide call goes
 * through a safe call.
 */
@Composable
fun ListContactsScreen(
    showcaseState: ShowcaseState,
    windowSize: WindowSize,
    uiState: ContactListViewModel,
    uiEvents: ContactListViewModel,
    selectedAction: ContactAction,
    listState: LazyListState = rememberLazyListState(),
    keyboardController: SoftwareKeyboardController?,
    onNavigateUp: () -> Unit,
    viewContact: (Uri) -> Unit
) {
    // derivedStateOf makes readers recompose only when the first visible index changes, not on
    // every pixel of scroll offset inside a row.
    val firstVisibleIndex by remember { derivedStateOf { listState.firstVisibleItemIndex } }
    // The letter index beside the list is shown only while the selected action is SyncStart;
    // showLetterIndex carries that check.
    val showLetterIndex = selectedAction == ContactAction.SyncAction.SyncStart

    // The Box stacks the main column and the optional preview, so the preview, emitted later, is
    // drawn on top of the list.
    Box(
        modifier = Modifier.background(colorResource(R.color.background)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.sectionSpacing)
        ) {
            // Selection mode is on whenever at least one contact is selected. The trailing action
            // calls onActionClicked, the same handler as the button passed to ShowContacts.
            AppBar(
                title = uiState.title,
                typeface = uiState.titleTextStyle,
                style = uiState.titleFontWeight,
                selectionMode = uiState.selectionCount > 0,
                windowCategory = windowSize.category,
                selectedCount = uiState.selectionCount,
                onBackPress = onNavigateUp,
                onLeadingAction = {
                    uiEvents.onClearSelectionClicked()
                },
                onTrailingAction = {
                    uiEvents.onActionClicked()
                },
                navItem = if (uiState.visibleContacts.isNotEmpty()) {
                    // The how-to item is offered only while contacts are visible, so the showcase
                    // cannot be requested for an empty list.
                    NavigationItem(R.drawable.ic_how_to, null, onClick = { uiEvents.onShowcaseRequested() })
                } else {
                    null
                })
            Row(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.dimens.paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // searchState comes from the trimmed query: a query of only spaces gives CLOSE and
                // "a" gives OPEN. Closing sends an empty query and hides the keyboard. Submitting
                // only hides the keyboard, because the query is already forwarded on each change.
                SearchView(
                    modifier = Modifier.weight(1f),
                    query = uiState.query,
                    searchState = if (uiState.query.trim().isEmpty()) SearchState.CLOSE else SearchState.OPEN,
                    onClose = { _ ->
                        uiEvents.onSearchQueryChanged("")
                        keyboardController?.hide()
                    },
                    onSearch = { keyboardController?.hide() },
                    onValueChange = { uiEvents.onSearchQueryChanged(it) },
                    hint = stringResource(R.string.search))
                SmallSpacer(false)
                // The select-all icon is tinted green when everything is selected and gray
                // otherwise. clip comes before clickable, so the touch area follows the circle.
                AppImage(
                    R.drawable.ic_checkbox_selected,
                    modifier = Modifier
                        .size(ThemeDimens.dimens.iconSize)
                        .clip(CircleShape)
                        .clickable {
                            // Taps on an empty list are ignored, so select-all is never sent when
                            // there is nothing to select.
                            if (uiState.visibleContacts.isNotEmpty()) {
                                uiEvents.onSelectAllClicked()
                            }
                        },
                    colorFilter = ColorFilter.tint(
                        colorResource(if (uiState.isEverythingSelected) R.color.green else R.color.color_gray)
                    ))
            }
            // The delete action is hidden while a backup action is selected
            val showDeleteButton = selectedAction != ContactAction.BackupAction.BackupStart &&
                selectedAction != ContactAction.BackupAction.BackupStop &&
                selectedAction != ContactAction.BackupAction.BackupRestore
            // This uses the same rule as the app bar's selection mode, so the two always agree.
            val isInteractionSelect = uiState.selectionCount > 0
            // weight(1f) gives this block all the height left after the app bar and the search
            // row.
            ShowContacts(
                modifier = Modifier.fillMaxWidth().weight(1f),
                isLoading = uiState.isLoading,
                isSelecting = isInteractionSelect,
                actionText = uiState.actionButtonText,
                onDelete = { uiEvents.onActionClicked() },
                showDeleteButton = showDeleteButton,
                windowCategory = windowSize.category,
            ) {
                // The empty state appears only once loading has finished. While loading with no
                // contacts, the list branch renders an empty LazyColumn.
                if (uiState.visibleContacts.isEmpty() && !uiState.isLoading) {
                    NoDataFound()
                } else {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = ThemeDimens.dimens.paddingMedium)
                    ) {
                        LazyColumn(
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                            state = listState,
                            contentPadding = PaddingValues(bottom = ThemeDimens.dimens.listBottomPadding),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // index is the position within visibleContacts, so the avatar colour
                            // and the selection toggle both use the contact's place in the
                            // current, possibly filtered, list.
                            itemsIndexed(uiState.visibleContacts) { index, contact ->
                                val avatarColor = avatarColor(index, ContactType.CONTACT)
                                // Only the row whose index equals the first visible index gets the
                                // showcase modifier. Every other row keeps a plain Modifier.
                                var itemModifier: Modifier = Modifier
                                // The first visible contact is the target of the showcase step
                                if (firstVisibleIndex == index) {
                                    // The showcase step is registered as index 0 with the first
                                    // step's description, or an empty description when there are
                                    // no steps. The ByLazyListState target lets the showcase
                                    // scroll the list to this row.
                                    itemModifier = itemModifier.addShowCaseModifier(
                                        showcaseState = showcaseState,
                                        scrollTarget = ScrollTarget.ByLazyListState(listState, index),
                                        index = 0,
                                        description = uiState.showcaseSteps.firstOrNull()?.description.orEmpty()
                                    )
                                }
                                // Each row callback hides the keyboard before forwarding the
                                // event, so a tap while typing also dismisses the keyboard.
                                ContactItem(
                                    modifier = itemModifier,
                                    contact = contact,
                                    avatarColor = avatarColor,
                                    titleStyle = uiState.subtitleTextStyle,
                                    titleWeight = uiState.titleFontWeight,
                                    windowSize = windowSize.category,
                                    selectionMode = uiState.selectionCount > 0,
                                    onContactSelected = {
                                        keyboardController?.hide()
                                        uiEvents.onContactSelectionToggled(index, contact)
                                    },
                                    onContactClicked = {
                                        keyboardController?.hide()
                                        uiEvents.onContactClicked(contact)
                                    },
                                    onContactRemoved = {
                                        keyboardController?.hide()
                                        uiEvents.onDeleteContactClicked(contact)
                                    })
                            }
                        }

                        // Letter index beside the list; tapping a letter scrolls to its first contact
                        if (showLetterIndex && uiState.visibleContacts.isNotEmpty()) {
                            // animateScrollToItem is a suspend function, so letter taps need a
                            // scope. rememberCoroutineScope ties those launches to this
                            // composable's lifetime.
                            val coroutineScope = rememberCoroutineScope()
                            val visibleLetter by remember {
                                derivedStateOf {
                                    // This reads the same first visible index that drives the
                                    // showcase, so the highlighted letter follows scrolling.
                                    val index = listState.firstVisibleItemIndex
                                    // The bounds check covers a list that shrank after scrolling.
                                    // For example, with 3 contacts and a first visible index of 5
                                    // the result is null, and no letter is highlighted.
                                    if (index < uiState.visibleContacts.size && index >= 0) {
                                        // A contact with an empty name yields null. Uppercasing
                                        // makes a name starting with "a" highlight the index
                                        // letter A.
                                        uiState.visibleContacts[index].name.firstOrNull()?.uppercaseChar()
                                    } else {
                                        null
                                    }
                                }
                            }
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(ThemeDimens.dimens.letterIndexWidth)
                            ) {
                                // verticalScroll lets the letters scroll when they are taller than
                                // the available height.
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .verticalScroll(rememberScrollState())
                                        .padding(
                                            top = ThemeDimens.dimens.letterIndexTopPadding,
                                            bottom = if (uiState.selectionCount > 0) {
                                                // While any contact is selected, the bottom padding
                                                // switches to selectionBarPadding.
                                                ThemeDimens.dimens.selectionBarPadding
                                            } else {
                                                // With no selection, the normal medium padding
                                                // applies.
                                                ThemeDimens.dimens.paddingMedium
                                            }
                                        ),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.End
                                ) {
                                    // Each pair holds the letter to show and compare in first, and
                                    // the list position to scroll to in second.
                                    uiState.indexItems.forEach { pair ->
                                        Box(
                                            modifier = Modifier.clickableWithoutRipple {
                                                // A position of -1 or lower means there is no
                                                // target, so the tap does nothing. For example, (B,
                                                // -1) is ignored, while (C, 4) animates the list
                                                // until item 4 is at the top.
                                                if (pair.second > -1) {
                                                    coroutineScope.launch {
                                                        listState.animateScrollToItem(pair.second)
                                                    }
                                                }
                                            }
                                        ) {
                                            // A letter is drawn orange when it matches the first
                                            // visible contact's initial, and gray otherwise.
                                            ComposeText(
                                                TextModel(
                                                    pair.first.toString(),
                                                    TextStyle.CAPTION,
                                                    FontWeightType.REGULAR,
                                                    if (visibleLetter == pair.first) R.color.orange else R.color.color_gray
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The sheet is emitted inside the column after the list. Confirming calls
            // onDeleteConfirmed and dismissing calls onConfirmationDismissed; neither changes
            // state here.
            if (uiState.shouldShowConfirmation()) {
                DeleteBottomSheet(
                    title = uiState.confirmationTitle,
                    description = uiState.confirmationDescription,
                    onClose = { uiEvents.onConfirmationDismissed() },
                    onDelete = { uiEvents.onDeleteConfirmed() },
                    windowCategory = windowSize.category)
            }
        }

        // The preview overlays the whole screen while contactForDetails is non-null, and
        // onContactDetailsClosed is the path back to the list.
        uiState.contactForDetails?.let {
            // Edit parses the contact's uri string and passes the result to viewContact; this
            // screen does not open anything itself.
            PreviewScreen(
                windowSize,
                contact = it,
                callLogs = uiState.contactCallLogs,
                onNavigateUp = { uiEvents.onContactDetailsClosed() },
                onEditClick = {
                    viewContact(Uri.parse(it.uri))
                })
        }
    }
}

/**
 * The modifier is clickable with indication set to null, so a tap shows no ripple or other visual
 * feedback. It is used for the letter-index entries.
 */
@Composable
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier {
    // The interaction source is remembered so the same instance survives recomposition at each
    // call site. This is why the function must be @Composable.
    val interactionSource = remember { MutableInteractionSource() }
    // then appends the click handling after any modifiers already in the receiver chain, so those
    // keep their earlier position.
    return this.then(
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onClick() }
        )
    )
}
