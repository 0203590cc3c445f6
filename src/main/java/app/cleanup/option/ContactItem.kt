package app.cleanup.option

import androidx.annotation.DrawableRes

/**
 * Same shape as ActionItem but a separate sealed hierarchy, so contact rows and action rows cannot
 * be mixed. Each subtype is a data class compared by all three fields.
 */
sealed interface ContactItem {

    /**
     * Represents the title of the item.
     */
    val title: String

    /**
     * Represents the resource ID for the start icon of the item.
     */
    @get:DrawableRes
    val iconStart: Int

    /**
     * Represents the resource ID for the end icon of the item.
     */
    @get:DrawableRes
    val iconEnd: Int

    data class NameItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : ContactItem

    data class AddressItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : ContactItem

    data class EmailItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : ContactItem

    data class NumberItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : ContactItem
}
