package fileexplorer

/** What the file explorer is opened for; it picks the screen's title and its action. */
enum class FileExplorerMode {
    COPY_MEDIA,
    MOVE_MEDIA,
    MOVE_FIlES,
    CREATE_FOLDER_ONLY,
}
