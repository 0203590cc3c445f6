/*
 * Runs the same grouping as FolderGroupCollector on each successful load. Entities are bucketed by
 * parent directory, summarized into DirectoryModel entries and prefixed with an "all" entry. The
 * list is sorted with FolderItemComparator, which also puts larger counts first. The selection
 * manager receives the grouped entities and the sorted folders, then supplies the tab 0 items, and
 * one state update applies both lists and ends the progress flag. Failures and other non-success
 * results change nothing.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import app.media.model.DirectoryModel
import result.LoadResult
import app.resources3.StringResourceIds

class FolderGroupRefresher(private val model: OtherMediaViewModel) :
    FlowCollector<LoadResult<List<MediaEntity>>> {
    override suspend fun emit(value: LoadResult<List<MediaEntity>>) {
        if (value is LoadResult.Success) collectFolders(value)
    }

    private suspend fun collectFolders(results: LoadResult.Success<List<MediaEntity>>) {
        val media = results.data
        // group by parent folder path
        val groupedFolders = media
            .groupBy { entity ->
                val path = entity.path
                // Paths without a parent, for example "clip.mp4", all land in a folder keyed and
                // named "Unknown".
                File(path).parent ?: "Unknown"
            }
            .map { (folderPath, folderVideos) ->
                val name = File(folderPath).name
                // childDirectoryCount here counts files in the folder; the size total feeds both
                // the raw and the formatted fields, and the newest file date becomes the folder
                // date.
                DirectoryModel(
                    name = name,
                    childDirectoryCount = folderVideos.size,
                    directorySize = folderVideos.sumOf { video ->
                        video.size
                    },
                    sizeValue = model.formatter.format(
                        folderVideos.sumOf { video -> video.size },
                        showUnit = true,
                    ),
                    directoryPath = folderPath,
                    dateModified = folderVideos.maxOfOrNull { video -> video.dateModified } ?: 0L
                )
            }.toMutableList()

        // The regroup-then-flatten count equals media.size, so "all" has the largest count and
        // stays at the front after the descending sort. It carries the current time, not a file
        // date, and its path is the localized label.
        groupedFolders.add(
            0,
            DirectoryModel(
                name = model.stringResource.getString(StringResourceIds.all),
                childDirectoryCount = media.groupBy { entity ->
                    val path = entity.path
                    File(path).parent ?: "Unknown"
                }.values.flatten().size,
                directorySize = media.sumOf { video -> video.size },
                sizeValue = model.formatter.format(
                    media.sumOf { video -> video.size },
                    showUnit = true
                ),
                directoryPath = model.stringResource.getString(StringResourceIds.all),
                dateModified = System.currentTimeMillis()
            )
        )
        // sort descending by item count
        val sortedFolders = groupedFolders
            .sortedWith(FolderItemComparator())

        // prepare and assign mediaItems list
        val mediaItemsMapByFolderPath = mutableMapOf<String, MutableList<MediaEntity>>().apply {
            // Fresh MutableList copies are passed on, keyed by the same parent path used for each
            // folder's directoryPath.
            media.groupByTo(this, { entity ->
                val path = entity.path
                File(path).parent ?: "Unknown"
            })
        }
        model.selectionManager.setGroupedData(
            mediaItemsMapByFolderPath.mapValues { (_, items) ->
                items.toMutableList()
            }.toMutableMap(), sortedFolders
        )
        // Tab 0 is requested only after setGroupedData, using the sort-by-date flag from the state
        // before this update.
        val displayedFolders = model.selectionManager.getItemsForTab(
            0,
            model.currentState.isSortByDateSelected
        )

        model.updateUiState {
            withFolderList(displayedFolders, sortedFolders)
        }
    }

    private fun AllMediaState.withFolderList(
        items: List<Any?>, allItems: List<DirectoryModel>
    ): AllMediaState {
        // allItems is never empty because of the "all" entry, so emptiness is judged on the
        // displayed items.
        return copy(
            mediaList = items,
            foldersList = allItems,
            isInProgress = false,
            noMediaFound = items.isEmpty()
        )
    }

}
