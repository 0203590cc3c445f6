package addfolder

/** Why a new folder name was refused. */
enum class FolderNameError {
    EMPTY,
    INVALID,
    DUPLICATE,
}
