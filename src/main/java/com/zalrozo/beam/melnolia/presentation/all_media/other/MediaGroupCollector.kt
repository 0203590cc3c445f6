/*
 * Builds the same per-directory folder list with a leading All entry from each successful media
 * load, but without adding saved folders. It sorts the list with FolderNameComparator, registers
 * the groups and folders with the selection manager, and publishes the tab 0 items into state.
 * Non-success results leave state unchanged.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import app.media.model.DirectoryModel
import app.resources3.StringResourceIds
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import result.LoadResult
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

class MediaGroupCollector(private val viewModel: OtherMediaViewModel) : FlowCollector<LoadResult<List<MediaEntity>>> {
    override suspend fun emit(value: LoadResult<List<MediaEntity>>) {
        if (value is LoadResult.Success) {
                    val entities = value.data
                    // Groups entities by parent path, with parentless ones under Unknown; each
                    // group yields one folder whose count is its entity count.
                    val groups = entities.groupBy { File(it.path).parent ?: "Unknown" }

                    val folders = groups.map { (path, items) ->
                        val dirName = File(path).name
                        val totalSize = items.sumOf { it.size }
                        val latestModified = items.maxOfOrNull { it.dateModified } ?: 0L

                        DirectoryModel(
                            name = dirName,
                            childDirectoryCount = items.size,
                            directorySize = totalSize,
                            sizeValue = viewModel.formatter.format(totalSize, showUnit = true),
                            directoryPath = path,
                            dateModified = latestModified
                        )
                    }.toMutableList()

                    // Prepend an "All" entry covering every grouped item
                    val allMediaName = viewModel.stringResource.getString(StringResourceIds.all)
                    // The All entry counts every entity and sums every size; with no entities it
                    // is the only folder, with count and size zero.
                    val allItemsSize = groups.values.sumOf { it.size }
                    val allTotalSize = groups.values.flatten().sumOf { it.size }

                    folders.add(
                        0,
                        DirectoryModel(
                            name = allMediaName,
                            childDirectoryCount = allItemsSize,
                            directorySize = allTotalSize,
                            sizeValue = viewModel.formatter.format(allTotalSize, showUnit = true),
                            directoryPath = viewModel.stringResource.getString(StringResourceIds.all),
                            dateModified = System.currentTimeMillis()
                        )
                    )
                    val sortedFolders = folders.sortedWith(FolderNameComparator())
                    // The groups go in as mutable list copies alongside the sorted folders; tab 0
                    // items are then read with the current sort-by-date flag.
                    viewModel.selectionManager.setGroupedData(groups.mapValues { it.value.toMutableList() }.toMutableMap(), sortedFolders)
                    val items = viewModel.selectionManager.getItemsForTab(
                        0,
                        viewModel.currentState.isSortByDateSelected
                    )

                    // A Success with no entities still updates state, so loading ends and
                    // noMediaFound follows the tab items.
                    viewModel.updateState {
                        it.withFolders(items, sortedFolders)
                    }
                }
    }

    /**
     * Turns off loading and sets noMediaFound when the returned tab items are empty.
     */
    private fun AllMediaState.withFolders(allMediaList: List<Any?>, foldersList: List<DirectoryModel>,) =
        copy(
            isInProgress = false,
            noMediaFound = allMediaList.isEmpty(),
            mediaList = allMediaList,
            foldersList = foldersList
    )
}
