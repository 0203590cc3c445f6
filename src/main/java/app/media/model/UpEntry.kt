package app.media.model

/**
 * The "up one level" row that heads a directory listing below the root.
 */
data object UpEntry : FileItem()
