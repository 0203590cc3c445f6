/*
 * Draws a screen of grouped contacts: an app bar, a search and select-all strip, a lazy list with
 * one row per group, two confirmation bottom sheets, and a group dialog on top. Every value shown
 * is read from the view model passed as uiState, and every user action is sent back as a call on
 * uiEvents, so the screen changes only when those properties change and it recomposes. The same
 * listState drives the LazyColumn, the derived scrollIndex and the showcase scroll target, so all
 * three agree on which row is first visible.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brabedor.module.contactcleanupcore.models.Contact
import common.AppBarAction
import android.net.Uri
import app.ui.components3.NavigationItem
import app.showcase.ScrollTarget
import com.zalrozo.beam.contactscleaner.ui.contacts.ContactListViewModel
import app.ui.components3.extraSmallSpacer as ExtraSmallSpacer
import common.SearchState
import app.search.AppBar
import common.WindowSize
import app.search.SearchView
import app.search.showDeleteBottomSheet
import app.search.showNoDataFound
import app.contacts.ui.ContactItem
import contactlist.ShowContacts
import app.contacts.ui.ContactsViewPopup as contactsViewPopup
import contacts.ContactAction
import contacts.ContactType
import contacts.colorFor as colorIndex
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.image.transform.loadImagePainterContent
import resources.R
import app.showcase.ShowcaseState
import theme.AppTheme

/**
 * Passing the same ContactListViewModel as both uiState and uiEvents keeps reads and callbacks on
 * one object; listState can be supplied by the caller so scroll position survives outside this
 * composable.
 */
@Composable
fun GroupContactsScreen(
    showcaseState: ShowcaseState,
    windowSize: WindowSize,
    uiState: ContactListViewModel,
    uiEvents: ContactListViewModel,
    selectedAction: ContactAction,
    listState: LazyListState = rememberLazyListState(),
    dismissCallback: SoftwareKeyboardController?,
    onNavigateUp: () -> Unit,
    viewContact: (Uri) -> Unit,
) {
    // derivedStateOf inside remember makes scrollIndex change only when the first visible item
    // index changes, not on every pixel of scroll, so only that change moves the showcase target
    // between rows.
    val scrollIndex by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    val title = uiState.title
    // Select-all mode in the group dialog is turned off just for the BackupStart, BackupStop and
    // BackupRestore actions; every other action passes true as selectionMode.
    val supportsSelectAll = selectedAction != ContactAction.BackupAction.BackupStart
            && selectedAction != ContactAction.BackupAction.BackupStop
            && selectedAction != ContactAction.BackupAction.BackupRestore
    // allSelected becomes true as soon as one contact is selected (selectionCount 1 gives true),
    // which is what switches the app bar into selection mode with the count shown.
    val selected = uiState.selectionCount
    val allSelected = selected > 0

    Box(
        modifier = Modifier
            .background(colorResource(R.color.background))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background)),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.sectionSpacing)
        ) {
            // In selection mode the leading action clears the selection and the trailing action
            // runs the current action; the how-to nav item, which starts the showcase, appears
            // only when there is at least one group.
            AppBar(
                title = title,
                typeface = uiState.titleTextStyle,
                style = uiState.titleFontWeight,
                selectionMode = allSelected,
                windowCategory = windowSize.category,
                iconRes = uiState.actionIcon,
                selectedCount = selected,
                onBackPress = onNavigateUp,
                onLeadingAction = uiEvents::onClearSelectionClicked,
                onTrailingAction = uiEvents::onActionClicked,
                navItem =
                    if (uiState.contactGroups.isNotEmpty())
                        NavigationItem(R.drawable.ic_how_to, null, onClick = { uiEvents.onShowcaseRequested() }) else null
            )

            // ---------------- Search + Select strip ----------------
            Row(
                modifier = Modifier.padding(horizontal = AppTheme.dimens.screenPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The open or closed state comes from the trimmed query, so a query of only spaces
                // shows as CLOSE; closing always resets the query to an empty string, and
                // submitting only hides the keyboard.
                SearchView(
                    modifier = Modifier.weight(1f),
                    query = uiState.query,
                    searchState = if (uiState.query.trim().isEmpty()) SearchState.CLOSE else SearchState.OPEN,
                    hint = stringResource(R.string.search),
                    onClose = { currentState -> uiEvents.onGroupSearchQueryChanged("") },
                    onSearch = { dismissCallback?.hide() },
                    onValueChange = { uiEvents.onGroupSearchQueryChanged(it) },
                )
                ExtraSmallSpacer(false)
                // The select-all icon is tinted green only when isEverythingSelected is true, gray
                // otherwise; a click does nothing while the group list is empty.
                loadImagePainterContent(
                    data = R.drawable.ic_checkbox_selected,
                    modifier = Modifier
                        .size(AppTheme.dimens.iconSize)
                        .clip(CircleShape)
                        .clickable {
                            if (uiState.contactGroups.isNotEmpty()) uiEvents.onSelectAllGroupsClicked()
                        },
                    colorFilter = ColorFilter.tint(
                        colorResource(
                            if (uiState.isEverythingSelected)
                                R.color.green
                            else R.color.color_gray
                        )
                    )
                )
            }
            // The bottom action button here and the app bar trailing action both call
            // onActionClicked, so either one triggers the same view-model step; isSelecting
            // mirrors the non-zero selection count.
            ShowContacts(
                modifier = Modifier.fillMaxWidth().weight(1f),
                isSelecting = uiState.selectionCount > 0,
                actionText = uiState.actionButtonText,
                onDelete = uiEvents::onActionClicked,
                windowCategory = windowSize.category,
                isLoading = uiState.isLoading,
                showDeleteButton = true,
                content = {
                    // ---------------- Groups ----------------
                    if (uiState.contactGroups.isEmpty() && uiState.isLoading.not()) {
                        // The empty state shows only once loading has finished; while isLoading is
                        // true an empty group list still renders the LazyColumn so ShowContacts
                        // can show its loading state.
                        showNoDataFound()
                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = AppTheme.dimens.screenPadding),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            contentPadding = PaddingValues(bottom = AppTheme.dimens.listBottomPadding),
                            state = listState
                        ) {
                            // Rows follow the map's entry order, and the avatar color is picked
                            // from the row position, so with a filter applied a group can get a
                            // different color than it had in the full list.
                            uiState.contactGroups.entries.forEachIndexed { index, (groupKey, groupContacts) ->
                                val colorIdx = colorIndex(index, ContactType.CONTACT)

                                // The item is composed lazily, so the scrollIndex comparison below
                                // is re-evaluated only for rows currently on screen.
                                item {
                                    // Only the first visible group is marked as showcase target
                                    val itemModifier = if (index == scrollIndex) {
                                        // Only the row whose index equals scrollIndex carries the
                                        // showcase modifier, as step index 0, so after scrolling
                                        // to row 5 that row becomes the target; with no showcase
                                        // steps the description is empty.
                                        Modifier.showcaseTarget(
                                            showcaseState = showcaseState,
                                            scrollTarget = ScrollTarget.ByLazyListState(listState, index),
                                            index = 0,
                                            description = uiState.showcaseSteps.firstOrNull()?.description.orEmpty()
                                        )
                                    } else Modifier
                                    val groupSelected = groupContacts.any { it.selected }
                                    // The first contact stands for the whole group in the row;
                                    // first() throws on an empty list, so every group passed in
                                    // must hold at least one contact.
                                    val contact = groupContacts.first()
                                    // Selection mode is fixed to false here, so the row does not
                                    // show per-contact checkboxes; the group count is the size of
                                    // its contact list.
                                    ContactItem(
                                        modifier = itemModifier,
                                        contact = contact,
                                        count = groupContacts.size,
                                        avatarColor = colorIdx,
                                        titleStyle = uiState.subtitleTextStyle,
                                        titleWeight = uiState.titleFontWeight,
                                        windowSize = windowSize.category,
                                        selectionMode = false,
                                        onContactSelected = {
                                            dismissCallback?.hide()
                                            // For group selection any selected contact marks the group, otherwise the first contact decides
                                            val isSelected =
                                                if (uiState.contactAction is ContactAction.BackupAction)
                                                    groupContacts.any { it.selected }
                                                else groupContacts.first().selected
                                            uiEvents.onGroupSelectionToggled(
                                                groupKey,
                                                isSelected
                                            )
                                        },
                                        onContactClicked = {
                                            dismissCallback?.hide()
                                            uiEvents.onGroupClicked(groupKey to groupContacts)
                                        },
                                        onContactRemoved = {
                                            dismissCallback?.hide()
                                            uiEvents.onGroupClicked(groupKey to groupContacts)
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            )
            // ---------------- Delete Confirmation Sheet ----------------
            if (uiState.shouldShowConfirmation()) {
                // Texts and button label come from the view model, so the same sheet serves
                // whatever group action is active; confirming and dismissing go to separate
                // handlers.
                showDeleteBottomSheet(
                    title = uiState.confirmationTitle,
                    description = uiState.confirmationDescription,
                    deleteText = uiState.actionButtonText,
                    onDelete = uiEvents::onGroupActionConfirmed,
                    onClose = uiEvents::onConfirmationDismissed,
                    windowCategory = windowSize.category,
                )
            }

            // This single-contact deletion sheet is shown while pendingDeletionContact is non-null
            // and reports the choice as a boolean; it does not check the group confirmation, so
            // both sheets can be composed at the same time.
            uiState.pendingDeletionContact?.let {
                showDeleteBottomSheet(
                    title = stringResource(R.string.confirm_deletion),
                    description = stringResource(R.string.confirmation_deletion_description),
                    deleteText = stringResource(R.string.btn_delete),
                    onDelete = { uiEvents.onDeleteContactDialogResult(true) },
                    onClose = { uiEvents.onDeleteContactDialogResult(false) },
                    windowCategory = windowSize.category,
                )
            }
        }

        // The dialog is placed in the Box after the Column, so it draws over the whole screen; the
        // null check on selectedGroup comes before the non-null assertion below, and dismissing
        // goes through onGroupDialogDismissed.
        if (uiState.shouldShowGroupDialog() && uiState.selectedGroup != null) {
            contactsViewPopup(
                uiState = uiState,
                uiEvents = uiEvents,
                selectedAction = selectedAction,
                contactGroup = uiState.selectedGroup!!,
                windowSize = windowSize,
                onSelectionUpdated = uiEvents::onGroupContactSelectionToggled,
                selectionMode = supportsSelectAll,
                viewContact = viewContact,
                onBackClick = uiEvents::onGroupDialogDismissed
            )
        }
    }
}
