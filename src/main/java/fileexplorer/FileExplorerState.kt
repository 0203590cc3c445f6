package fileexplorer

/**
 * What the file explorer shows: the folder it is in, its title and action label, what it was
 * opened for, and whether it is busy. The folder it ends in is handed back to the screen that
 * opened the explorer when it closes.
 */
data class FileExplorerState(
    val currentDirectoryPath: String,
    val title: String,
    val buttonTitle: String = "",
    val processType: FileExplorerMode = FileExplorerMode.MOVE_MEDIA,
    val loading: Boolean = false,
) {
    /** The folder the explorer ends in, handed back when it closes; empty when it was left without one. */
    val navigationResult: String get() = currentDirectoryPath
}
