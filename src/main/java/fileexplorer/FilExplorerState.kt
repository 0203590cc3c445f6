/*
 * Immutable state for a file explorer screen: it starts loading, with an empty list and empty
 * strings.
 */
package fileexplorer

import fileexplorer.FileExplorerMode as CopyMediaType

data class FilExplorerState(
    val loading: Boolean = true,
    val list: List<Any> = emptyList(),
    val currentDirectoryPath: String = "",
    val title: String = "",
    val buttonTitle: String = "",
    val processType: CopyMediaType,
)
