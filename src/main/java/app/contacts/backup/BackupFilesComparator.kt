package app.contacts.backup

import java.io.File

// Orders files by last modification time, newest first.
class BackupFilesComparator : Comparator<File> {
    /**
     * Arguments are swapped for descending order. A missing file reports 0 and sorts last.
     */
    override fun compare(file1: File, file2: File) =
        file2.lastModified().compareTo(file1.lastModified())
}
