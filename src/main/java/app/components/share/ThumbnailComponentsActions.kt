package app.components.share

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/** The selection bar's trailing icons (select all, delete); the bar hands them no action. */
object ThumbnailComponents {
    @Composable
    fun selectAllButton() = Icon(Icons.Filled.CheckCircle, contentDescription = null)

    @Composable
    fun deleteButton() = Icon(Icons.Filled.Delete, contentDescription = null)
}
