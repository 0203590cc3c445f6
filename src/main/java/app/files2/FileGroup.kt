/*
 * Holds a list of SyncFile values together with one integer type.
 */
package app.files2

data class FileGroup(val type: Int,val files: List<SyncFile>)
