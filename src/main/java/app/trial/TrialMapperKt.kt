package app.trial

import app.files2.FileGroup
import app.font.interBold
import app.grid.GridWithHeader
import app.grid.Header as HeaderStyle

/**
 * Each group becomes one grid section whose header is the group's type, set in bold.
 */
fun List<FileGroup>.mapTrials() = map {
    GridWithHeader(
        header = HeaderStyle(id = it.type, fontFamily = interBold),
        listItems = it.files
    )
}
