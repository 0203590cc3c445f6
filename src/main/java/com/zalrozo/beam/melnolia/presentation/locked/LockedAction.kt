/*
 * Lists the actions that the locked screen can raise, as a sealed interface, so that a when over
 * LockedAction can cover every case. Some actions point at an item by list index and others carry
 * the FileModel itself, and currentValue holds the item's flag as it stood when the action was
 * raised.
 */
package com.zalrozo.beam.melnolia.presentation.locked

import app.media.model.FileModel

sealed interface LockedAction {

    data class OnItemLongClick(val index: Int, val currentValue: Boolean) : LockedAction

    data class OnItemSelected(val index: Int, val currentValue: Boolean) : LockedAction

    data class OnItemSelectedFromPreview(val mediaEntityModel: FileModel, val currentValue: Boolean) : LockedAction
    data class ViewItem(val mediaEntityModel: FileModel) : LockedAction
    data class OnItemFavourite(val index: Int, val currentValue: Boolean) : LockedAction

    data object RestoreItems : LockedAction

    data object DeleteItems : LockedAction

    data class ShowImageDetails(val fileModel: FileModel) : LockedAction

    data object OnBackPress : LockedAction

    data object ShowIntro : LockedAction

    data object ScreenIntroCompleted : LockedAction

    data object OnMovedSuccess : LockedAction

    /**
     * Carries a date string and the selection value for select-all within that date's group.
     */
    data class OnDateSelectAllClick(val date: String, val isSelected: Boolean) : LockedAction
}
