/*
 * Defines the closed set of events the media list screen can emit as cases of one sealed
 * interface, so a `when` over it can be exhaustive without an else branch. Cases with no payload
 * are data objects, which are singletons; the others carry the entity, index, flag, activity or
 * grid state that the event needs.
 */
package com.zalrozo.beam.melnolia.presentation.media_list

import androidx.fragment.app.FragmentActivity
import app.media.model.MediaSelection
import app.media7.FoldersData
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import androidx.compose.foundation.lazy.grid.LazyGridState

sealed interface MediaListAction {
    data class ViewItem(val mediaEntityModel: MediaEntity): MediaListAction
    data object DeleteItems: MediaListAction
    /**
     * This is a plain class rather than a data class, so it gets no generated equals, toString or
     * copy, and two instances holding the same activity are not equal.
     */
    class ActivityAction(val activity: FragmentActivity): MediaListAction
    /**
     * The item is identified by its list index, paired with its current boolean state. The
     * long-click and favourite cases below use the same shape.
     */
    data class OnItemSelected(val index: Int, val currentValue: Boolean):MediaListAction
    data class OnFolderClick(val allMediaUiData: FoldersData):MediaListAction
    data object ScreenIntroCompleted:MediaListAction
    data object ShowIntro:MediaListAction
    data class OnDateSelectAllClick(val item: MediaSelection):MediaListAction
    /**
     * Both sort cases carry the grid's LazyGridState, which gives whoever handles them access to
     * the grid's scroll position.
     */
    data class OnSortByDateClick(val state: LazyGridState): MediaListAction
    data class OnSortBySize(val state: LazyGridState): MediaListAction
    data object OnGridClick: MediaListAction
    data class OnDeleteClick(val moveToTrash: Boolean): MediaListAction
    data object OnSelectAllClick: MediaListAction
    data object OnBackPress: MediaListAction
    data class OnItemLongClick(val index: Int, val currentValue: Boolean):MediaListAction
    data class OnItemFavourite(val index: Int, val currentValue: Boolean):MediaListAction
    data object ShowEasySelectionDialog:MediaListAction
    data object OnMoveClick: MediaListAction
    data object OnMovedSuccess:MediaListAction
    data object OnCreateFolderClick:MediaListAction
    data object OnClosePreviewClick:MediaListAction
    /**
     * The preview cases identify the item by its MediaEntity instead of by an index.
     */
    data class OnItemSelectedFromPreview(val mediaEntityModel: MediaEntity, val currentValue: Boolean): MediaListAction
    data class OnItemFavoriteFromPreview(val mediaEntityModel: MediaEntity, val currentValue: Boolean): MediaListAction
    data class ShowImageDetails(val mediaEntityModel: MediaEntity):MediaListAction
    data object OnShareClick:MediaListAction
    /**
     * Unlike ActivityAction, this is a data class, so its equality compares the held activity.
     */
    data class OnMoveToLockClick(val activity: FragmentActivity): MediaListAction
    data object OnMovedToLockSuccess: MediaListAction
    data object OnAuthSuccess:MediaListAction
    data object OnImageDetailsDismiss: MediaListAction
}
