package app.media.model

/**
 * A row of a file or media list: a date or size header ([DateModel]), a file ([FileModel]), a
 * folder ([DirectoryModel]) or the entry that leads one folder up.
 */
sealed class FileItem
