/*
 * Turns each successful media load into a folder list: entities are grouped by parent directory,
 * summarized as DirectoryModel entries, topped with an "all" entry and sorted by item count. The
 * grouped entities and the sorted folders go to the view model's selection manager, which is then
 * asked for the tab 0 items. Both lists reach the UI state in one update that clears the progress
 * flag. Results other than Success are ignored, so the state keeps whatever flag was last set.
 */
package com.zalrozo.beam.melnolia.presentation.all_media.other

import app.allmedia.AllMediaState
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import app.media.model.DirectoryModel
import result.LoadResult
import app.resources3.StringResourceIds

class FolderGroupCollector(private val model: OtherMediaViewModel) :
    FlowCollector<LoadResult<List<MediaEntity>>> {
    override suspend fun emit(value: LoadResult<List<MediaEntity>>) {
        if (value is LoadResult.Success) {
            collectFolders(value)
        }
    }

    private suspend fun collectFolders(results: LoadResult.Success<List<MediaEntity>>) {
        val media = results.data
        // group by parent folder path
        val groupedFolders = media
            .groupBy { entity ->
                val path = entity.path
                // A path with no parent directory, such as a bare "a.mp4", goes under the literal
                // key "Unknown", so that folder's name and path are both "Unknown".
                File(path).parent ?: "Unknown"
            }
            .map { (folderPath: String, folderVideos: List<MediaEntity>) ->
                val name = File(folderPath).name
                // Sizes are summed twice, raw for directorySize and formatted with a unit for
                // display; dateModified is the newest file's timestamp, and the 0L fallback is
                // never reached because groupBy makes no empty groups.
                DirectoryModel(
                    name = name,
                    childDirectoryCount = folderVideos.size,
                    directorySize = folderVideos.sumOf { video -> video.size },
                    sizeValue = model.formatter.format(
                        folderVideos.sumOf { video -> video.size },
                        showUnit = true
                    ),
                    directoryPath = folderPath,
                    dateModified = folderVideos.maxOfOrNull { video -> video.dateModified }
                        ?: 0L
                )
            }.toMutableList()

        // The "all" count regroups and flattens the whole list, giving media.size; three files in
        // two folders give 3. Since that equals the total, the descending FolderSizeComparator
        // sort keeps it first, and the stable sort keeps it ahead on a tie with a single folder.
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
            .sortedWith(FolderSizeComparator())

        // prepare and assign mediaItems list
        val mediaItemsMapByFolderPath = mutableMapOf<String, MutableList<MediaEntity>>().apply {
            // Keys follow the same parent-path rule, so they match every folder's directoryPath
            // except the "all" entry's.
            media.groupByTo(this, { entity ->
                val path = entity.path
                File(path).parent ?: "Unknown"
            })
        }
        // The grouped data is stored before getItemsForTab is called, so the tab 0 request comes
        // after this load's groups are in place.
        model.selectionManager.setGroupedData(
            mediaItemsMapByFolderPath.mapValues { (_, items) -> items.toMutableList() }
                .toMutableMap(), sortedFolders
        )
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
        // noMediaFound follows the displayed items, not allItems, which always holds at least the
        // "all" entry.
        return copy(
            mediaList = items,
            foldersList = allItems,
            isInProgress = false,
            noMediaFound = items.isEmpty()
        )
    }
}
