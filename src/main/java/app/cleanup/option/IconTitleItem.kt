package app.cleanup.option

import androidx.annotation.DrawableRes

/**
 * Single-icon row. Two items of the same subtype with equal title and icon are equal.
 */
sealed interface IconTitleItem {

    val title: String

    @get:DrawableRes
    val icon: Int

    data class ManualCleanup(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem

    data class Duplicates(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem

    data class InComplete(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem

    data class Merge(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem
}
