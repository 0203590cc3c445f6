/*
 * Builds flat display lists in which each MediaSelection header row is followed by the MediaEntity
 * items of its group, either by month or by size bucket. A header's isAllMediaSelected is true
 * only when every item under it is selected.
 */
package download.tabs

import app.media.model.MediaSelection
import app.media.model.SizeCategory
import com.zalrozo.storage.engine.api.old.model.MediaEntity

fun groupByMonth(all: List<MediaEntity> ) : List<Any> {
    val mixedList = mutableListOf<Any>()

    // groupBy keeps each item's original order within its month.
    val grouped = all.groupBy { it.modifiedMonthAndYearString }

    // Groups are ordered by their first item's dateModified, not their newest one. First items at
    // 200 and 100 put the 200 group first.
    val sortedGroups = grouped.values.sortedByDescending { it.firstOrNull()?.dateModified ?: 0L }

    for (group in sortedGroups) {
        val month = group.firstOrNull()?.modifiedMonthAndYearString ?: continue
        val isGroupSelected = group.all { it.isSelected }

        mixedList.add(MediaSelection(title = month, isAllMediaSelected = isGroupSelected))
        mixedList.addAll(group)
    }

    return mixedList
}

fun categorizeBySize(
    all: List<MediaEntity>
): List<Any> {
    val mixedList = mutableListOf<Any>()

    val comparator = compareByDescending<MediaEntity> { it.size }

    // These are the same byte thresholds as selectByCategory, so a header toggle covers exactly
    // the rows shown under it. Each bucket lists its largest file first.
    val largeFiles = all.filter { it.size > 20 * 1024 * 1024 }.sortedWith(comparator)
    val mediumFiles = all.filter { it.size in (5 * 1024 * 1024)..(20 * 1024 * 1024) }.sortedWith(comparator)
    val smallFiles = all.filter { it.size < 5 * 1024 * 1024 }.sortedWith(comparator)

    // Empty buckets get no header, so sections appear as LARGE, MEDIUM, SMALL with empty ones
    // skipped.
    if (largeFiles.isNotEmpty()) {
        val isLargeSelected = largeFiles.all { it.isSelected }
        mixedList.add(MediaSelection(title = "LARGE", isAllMediaSelected = isLargeSelected, type = SizeCategory.LARGE))
        mixedList.addAll(largeFiles)
    }
    if (mediumFiles.isNotEmpty()) {
        val isMediumSelected = mediumFiles.all { it.isSelected }
        mixedList.add(MediaSelection(title = "MEDIUM", isAllMediaSelected = isMediumSelected, type = SizeCategory.MEDIUM))
        mixedList.addAll(mediumFiles)
    }
    if (smallFiles.isNotEmpty()) {
        val isSmallSelected = smallFiles.all { it.isSelected }
        mixedList.add(MediaSelection(title = "SMALL", isAllMediaSelected = isSmallSelected, type = SizeCategory.SMALL))
        mixedList.addAll(smallFiles)
    }

    return mixedList
}
