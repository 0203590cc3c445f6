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
import app.ui.components3.extraSmallSpacer as ExtraSmallSpacer
import app.ui.components3.SearchState
import app.search.AppBar
import app.ui.components3.WindowSize
import app.search.SearchView
import components.showDeleteBottomSheet
import components.showNoDataFound
import app.contacts.ui.ContactItem
import contactlist.ShowContacts
import contactlist.contactsViewPopup
import contacts.ContactAction
import contacts.ContactType
import contacts.colorIndex
import app.text.compose.addShowCaseModifier as showcaseTarget
import app.image.transform.loadImagePainterContent
import resources.R
import showcase.ShowcaseAnchor
import app.showcase.ShowcaseState
import theme.AppTheme

@Composable
fun GroupContactsScreen(
    showcaseState: ShowcaseState,
    windowSize: WindowSize,
    uiState: ContactCleanupState,
    uiEvents: MessagesViewEvents,
    selectedAction: ContactAction,
    listState: LazyListState = rememberLazyListState(),
    dismissCallback: SoftwareKeyboardController?,
    onNavigateUp: () -> Unit,
    viewContact: (Contact) -> Unit,
) {
    // derivedStateOf limits recomposition to changes of the first visible item index, not every
    // scroll offset change. Each group emits exactly one list item, so this index is also a group
    // index.
    val scrollIndex by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    val title = uiState.title
    // The backup start, stop and restore actions disable selection. Every other action allows it,
    // both in the list and in the contacts popup.
    val supportsSelectAll = selectedAction != ContactAction.BackupAction.BackupStart
            && selectedAction != ContactAction.BackupAction.BackupStop
            && selectedAction != ContactAction.BackupAction.BackupRestore
    val selected = uiState.selectedCount
    // True as soon as one contact is selected, not only when every contact is.
    val allSelected = selected > 0

    // The Box lets the contacts popup draw over the column instead of taking part in its layout.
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
            AppBar(
                title = title,
                config = uiState.appBarConfig,
                mode = uiState.appBarMode,
                hasSelection = allSelected,
                totalCount = uiState.totalCount,
                selectedCount = selected,
                windowSizeClass = windowSize.sizeClass,
                onBack = onNavigateUp,
                onReset = uiEvents::resetSelectionMode,
                onDelete = uiEvents::deleteClicked,
                onSelectAll =
                    if (uiState.counts.isNotEmpty())
                        AppBarAction(onClick = { uiEvents.clearSelection() }) else null
            )

            // ---------------- Search + Select strip ----------------
            Row(
                modifier = Modifier.padding(horizontal = AppTheme.dimens.screenPadding),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The search counts as open only when the query has non-whitespace text, so a
                // query of spaces shows as closed. Filtering runs on each query change. Submitting
                // only hides the keyboard.
                SearchView(
                    modifier = Modifier.weight(1f),
                    query = uiState.searchQuery,
                    searchState = if (uiState.searchQuery.trim().isEmpty()) SearchState.CLOSE else SearchState.OPEN,
                    placeholder = stringResource(R.string.search),
                    onClear = { currentState -> uiEvents.onSearchChanged("") },
                    onSearch = { dismissCallback?.hide() },
                    onQueryChanged = { uiEvents.onSearchChanged(it) },
                )
                // A small fixed gap keeps the select icon from touching the search field.
                ExtraSmallSpacer(false)
                loadImagePainterContent(
                    resId = R.drawable.ic_checkbox_selected,
                    modifier = Modifier
                        .size(AppTheme.dimens.iconSize)
                        .clip(CircleShape)
                        .clickable {
                            // Taps are ignored while there are no groups to select.
                            if (uiState.counts.isNotEmpty()) uiEvents.onSelectAllClicked()
                        },
                    colorFilter = ColorFilter.tint(
                        colorResource(
                            if (uiState.hasSelection)
                                R.color.green
                            else R.color.color_gray
                        )
                    )
                )
            }
            ShowContacts(
                modifier = Modifier.fillMaxWidth().weight(1f),
                hasSelection = uiState.selectedCount > 0,
                onDelete = uiEvents::deleteClicked,
                windowSizeClass = windowSize.sizeClass,
                isLoading = uiState.isBusy,
                isSelected = supportsSelectAll,
                content = {
                    // ---------------- Groups ----------------
                    if (uiState.counts.isEmpty() && uiState.isBusy.not()) {
                        // The empty message appears only once loading has finished. While busy
                        // with no groups, an empty list is kept so the loading state is not
                        // covered.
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
                            // Map entry order sets both the on-screen order and each group's color
                            // index. One item per entry keeps the item index equal to the group
                            // index used for the showcase check.
                            uiState.counts.entries.forEachIndexed { index, (groupKey, groupContacts) ->
                                val colorIdx = colorIndex(index, ContactType.CONTACT)

                                item {
                                    // Only the first visible group is marked as showcase target
                                    val itemModifier = if (index == scrollIndex) {
                                        // The anchor uses the same index as the item, so the
                                        // highlight follows that row while the list scrolls.
                                        Modifier.showcaseTarget(
                                            showcaseState,
                                            uiState.showcaseKey,
                                            anchor = ShowcaseAnchor.LazyItem(listState, index)
                                        )
                                    } else Modifier
                                    // A group shows as selected if any one of its contacts is
                                    // selected.
                                    val groupSelected = groupContacts.any { it.selected }
                                    // first() throws on an empty list, so every group must hold at
                                    // least one contact. The first contact represents the whole
                                    // group, with the group size shown as its count.
                                    val contact = groupContacts.first()
                                    ContactItem(
                                        modifier = itemModifier,
                                        contact = contact,
                                        count = groupContacts.size,
                                        colorIndex = colorIdx,
                                        selected = groupSelected,
                                        config = uiState.itemConfig,
                                        mode = uiState.itemMode,
                                        windowSizeClass = windowSize.sizeClass,
                                        onSelect = {
                                            dismissCallback?.hide()
                                            // For group selection any selected contact marks the group, otherwise the first contact decides
                                            val isSelected =
                                                if (uiState.currentAction == ContactAction.GroupSelection)
                                                    groupContacts.any { it.selected }
                                                else groupContacts.first().selected
                                            uiEvents.onItemUpdated(
                                                groupKey,
                                                isSelected
                                            )
                                        },
                                        onClick = {
                                            dismissCallback?.hide()
                                            uiEvents.onGroupClicked(groupKey to groupContacts)
                                        },
                                        onDetailsClick = {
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
            if (uiState.showDeleteBottomSheet) {
                // Confirms deleting the selected groups, using the title, message and label held
                // in the state.
                showDeleteBottomSheet(
                    title = uiState.deleteTitle,
                    message = uiState.deleteMessage,
                    confirmLabel = uiState.deleteLabel,
                    onConfirm = uiEvents::proceedWithGroupDeletion,
                    onDismiss = uiEvents::dismissDeletionDialog,
                    windowSizeClass = windowSize.sizeClass,
                )
            }

            // Shown whenever a single contact is waiting for deletion. Confirm and dismiss both
            // report back, with true or false, so the pending contact can be resolved either way.
            uiState.pendingContact?.let {
                showDeleteBottomSheet(
                    title = stringResource(R.string.confirm_deletion),
                    message = stringResource(R.string.confirmation_deletion_description),
                    confirmLabel = stringResource(R.string.btn_delete),
                    onConfirm = { uiEvents.confirmContactDeletion(true) },
                    onDismiss = { uiEvents.confirmContactDeletion(false) },
                    windowSizeClass = windowSize.sizeClass,
                )
            }
        }

        // The null check on selectionPair is what the non-null assertion below relies on.
        if (uiState.isSelectionDialogOpen && uiState.selectionPair != null) {
            contactsViewPopup(
                uiState = uiState,
                uiEvents = uiEvents,
                selectedAction = selectedAction,
                selectedContacts = uiState.selectionPair!!,
                windowSize = windowSize,
                onSelectionChanged = uiEvents::updateGroupItemSelectionFromView,
                isSelectionEnabled = supportsSelectAll,
                viewContact = viewContact,
                onDone = uiEvents::onViewContactsDoneClicked
            )
        }
    }
}
