package transferitems

import android.graphics.Bitmap

/** An app of the old phone offered under Apps, its icon and APK size, and whether it is picked. */
data class AppItem(
    val packageName: String,
    val name: String,
    val isSelected: Boolean = false,
    val icon: Bitmap? = null,
    val size: Long = 0L,
    val sizeFormatted: String = "",
)
