/*
 * Turns each successful load of media entities into a folder list: one entry per parent directory,
 * a leading All entry, and empty entries for saved folders missing from the media. It then sorts
 * the list by item count, hands the groups and folders to the selection manager, and publishes the
 * tab 0 items and folders into state. Results other than LoadResult.Success are ignored and leave
 * state unchanged.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import app.media.model.DirectoryModel
import app.resources3.StringResourceIds
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import result.LoadResult
import kotlinx.coroutines.flow.FlowCollector
import java.io.File

class FolderListCollector(private val viewModel: OtherMediaViewModel) : FlowCollector<LoadResult<List<MediaEntity>>> {
    override suspend fun emit(value: LoadResult<List<MediaEntity>>) {
        if (value is LoadResult.Success) {
                    val entities = value.data
                    // Keys are parent directory paths; a path with no parent, such as a bare file
                    // name, falls under the key Unknown.
                    val groups = entities.groupBy { File(it.path).parent ?: "Unknown" }
                    val folders = groups.map { (path, items) ->
                        val dirName = File(path).name
                        // childDirectoryCount is set to the number of entities in the group, not
                        // to a count of subdirectories.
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
                    // These equal the total entity count and total size; for groups /a with 3
                    // items and /b with 1, the All entry gets count 4.
                    val allItemsSize = groups.values.sumOf { it.size }
                    val allTotalSize = groups.values.flatten().sumOf { it.size }
                    // Its directoryPath is the localized All text, so a saved folder whose path
                    // equals that text counts as already present below.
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
                    // ---- START: Add Missing Folders from MyFolderEntity ----
                    val currentState = viewModel.currentState
                    val myFolderEntitiesPath = currentState.myFoldersList.map { it.path }
                    val existingPaths = folders.map { it.directoryPath }
                    // Saved paths that match no grouped directory get an entry with zero count,
                    // size and date; a saved path listed twice yields two entries.
                    val missingPaths = myFolderEntitiesPath.filter { it !in existingPaths }

                    val missingFolders = missingPaths.map { path ->
                        val dirName = File(path).name
                        DirectoryModel(
                            name = dirName,
                            childDirectoryCount = 0,
                            directorySize = 0L,
                            sizeValue = viewModel.formatter.format(0L, showUnit = true),
                            directoryPath = path,
                            dateModified = 0L
                        )
                    }
                    folders.addAll(missingFolders)
                    // ---- END: Add Missing Folders ----

                    val sortedFolders = folders.sortedWith(NameDescendingComparator())
                    viewModel.selectionManager.setGroupedData(groups.mapValues { it.value.toMutableList() }.toMutableMap(), sortedFolders)
                    val items = viewModel.selectionManager.getItemsForTab(
                        0,
                        viewModel.currentState.isSortByDateSelected
                    )
                    viewModel.updateState {
                        it.withFolders(items, sortedFolders)
                    }
                }
    }

    /**
     * Clears isInProgress and sets noMediaFound exactly when the tab item list is empty.
     */
    fun AllMediaState.withFolders(allMediaList: List<Any?>, foldersList: List<DirectoryModel>,) =
        copy(
            isInProgress = false,
            noMediaFound = allMediaList.isEmpty(),
            mediaList = allMediaList,
            foldersList = foldersList
    )
}
