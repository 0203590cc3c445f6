package app.media4

import app.media.analysis.MediaItem

/** Turns a stored row of type T into the MediaItem the grouping works on. */
interface MediaItemMapper<T> {
    fun toModel(entity: T): MediaItem
}
