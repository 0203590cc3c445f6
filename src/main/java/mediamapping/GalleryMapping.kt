package mediamapping

import grid.header.GridWithHeader
import grid.header.Header
import gallery.GalleryItem
import mediamodel.MediaSortedItem

/** Each group under its type's header, empty groups left out. */
fun List<MediaSortedItem>.toFlatGalleryItems(): List<GalleryItem> =
    filter { it.files.isNotEmpty() }.map { GridWithHeader(Header(it.type), it.files) }
