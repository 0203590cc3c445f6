/*
 * Storage space figures in bytes, plus the used percentage. All default to zero.
 */
package app.model2

data class StorageInfo(
    val freeSpaceBytes: Long = 0,
    val usedSpaceBytes: Long = 0,
    val totalSpaceBytes: Long = 0,
    val usedSpacedPercentage: Float = 0f,
)
