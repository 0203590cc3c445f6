/*
 * Renders one media entity of a group as a MediaItem and routes its gestures. composeItem picks
 * the entity by index and decides whether it may be selected. It builds the layout modifier from
 * either a fixed height chosen by window category or the grid spacing. It then sends taps to group
 * events while selecting and to list events otherwise, and shows a short toast when a locked item
 * is pressed.
 */
package com.zalrozo.beam.melnolia.presentation.media_groups

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction as MediaListEvent
import com.zalrozo.beam.melnolia.presentation.util.MediaType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import jalnero.screen.MediaGroupsState
import window.WindowCategory
import app.ui.components3.WindowSizeUtils
import androidx.compose.ui.unit.dp

class MediaItemComposable(
    private val items: List<MediaEntity>,
    private val mediaType: MediaType,
    private val isFixedHeight: Boolean,
    private val windowCategory: WindowCategory,
    private val gridSpacing: Float,
    private val state: MediaGroupsState,
    private val itemHeight: Float,
    private val onGroupEvent: (MediaGroupsEvent) -> Unit,
    private val context: Context,
    private val toastMessage: String,
    private val onListEvent: (MediaListEvent) -> Unit,
) {
    @Composable
    fun composeItem(unused: Any?, index: Int) {
        val entity = items[index]

        // The first item of a duplicate group cannot be selected
        val type = mediaType
        // Only the two duplicate media types lock an item, and only at index 0: for
        // DuplicateImages, index 0 gives false and index 2 gives true, while every other type
        // gives true for any index.
        val selectable = when {
            type is MediaType.DuplicateImages -> index != 0
            type is MediaType.DuplicateVideos -> index != 0
            else -> true
        }

        val layoutModifier = if (isFixedHeight) {
            // Tablet layouts get 130 dp and all others 80 dp, decided from windowCategory alone.
            val tabletHeight = if (WindowSizeUtils.isTabletLayout(windowCategory)) 130 else 80
            g_2.r(Modifier, (tabletHeight).dp)
        } else {
            g_2.w(Modifier, gridSpacing)
        }

        MediaItem(
            padding = layoutModifier,
            windowCategory = windowCategory,
            itemHeight = itemHeight,
            isSelecting = state.isSelectionModeEnabled,
            mediaEntity = entity,
            isSelectable = selectable,
            onClick = {
                if (state.isSelectionModeEnabled) {
                    // In selection mode a tap sends OnGroupItemSelected with the entity's group
                    // key, so a locked item only gets the toast.
                    if (selectable) {
                        onGroupEvent(MediaGroupsEvent.OnGroupItemSelected(entity, entity.groupKey))
                    } else {
                        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Outside selection mode a tap opens the item through the list event handler,
                    // whatever the value of selectable.
                    onListEvent(MediaListEvent.ViewItem(entity))
                }
            },
            onFavourite = {
                onGroupEvent(MediaGroupsEvent.OnGroupItemFavourite(entity, entity.isFavourite))
            },
            onLongClick = {
                if (selectable) {
                    // A long press on a selectable item sends OnGroupItemLongClick with its group
                    // key; on a locked first duplicate it shows the toast instead.
                    onGroupEvent(MediaGroupsEvent.OnGroupItemLongClick(entity, entity.groupKey))
                } else {
                    Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
                }
            },
            onSelect = {
                if (selectable) {
                    // The select control does nothing on a locked item, and unlike tap and long
                    // press it shows no toast.
                    onGroupEvent(MediaGroupsEvent.OnGroupItemSelected(entity, entity.groupKey))
                }
            },
            onDetail = {
                onListEvent(MediaListEvent.ShowImageDetails(entity))
            },
        )
    }
}
