package app.media.model

/** The header row of a group in a media list; [title] names the group. */
data class FolderItem(
    val title: String,
)
