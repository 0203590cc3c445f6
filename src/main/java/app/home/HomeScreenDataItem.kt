package app.home

import com.zalrozo.beam.melnolia.presentation.util.MediaType

/**
 * mediaList holds untyped items and stays empty unless supplied.
 */
data class HomeScreenDataItem(
    val title: Int,
    val mediaType: MediaType,
    val mediaList: List<Any> = emptyList()
)
