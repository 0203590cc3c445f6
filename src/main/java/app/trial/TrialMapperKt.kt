/*
 * Maps each FileGroup to a GridWithHeader keyed by its type and holding its files.
 */
package app.trial

import app.files2.FileGroup
import app.font.interBold
import grid.header.GridWithHeader
import app.grid.HeaderStyle

fun List<FileGroup>.mapTrials() = map {
    GridWithHeader(
        header = HeaderStyle(id = it.type, fontFamily = interBold),
        data = it.files
    )
}
