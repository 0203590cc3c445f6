package app.home

import com.zalrozo.beam.melnolia.presentation.util.MediaType

/**
 * mediaList holds the section's preview media and stays empty unless supplied.
 */
data class HomeScreenDataItem(
    val title: Int,
    val mediaType: MediaType,
    val mediaList: List<app.media.analysis.MediaItem> = emptyList()
)
