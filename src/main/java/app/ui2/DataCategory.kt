/*
 * Models three data categories, device manager, bookmarks and contacts, each with a title and
 * start and end icons.
 */
package app.ui2

/**
 * Sealed, so a when over the three subtypes needs no else branch.
 */
sealed interface DataCategory {

    val title: String

    val iconStart: Int

    val iconEnd: Int

    data class DeviceManager(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : DataCategory

    data class Bookmarks(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : DataCategory

    data class Contacts(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : DataCategory
}
