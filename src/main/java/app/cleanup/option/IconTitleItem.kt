/*
 * Sealed row model pairing a title with one drawable icon; a when over it must cover four cases.
 */
package app.cleanup.option

import androidx.annotation.DrawableRes

sealed interface IconTitleItem {

    val title: String

    /**
     * The data class constructors take a plain Int; only this getter is marked drawable.
     */
    @get:DrawableRes
    val icon: Int

    data class ManualCleanupItem(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem

    data class DuplicatesItem(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem

    data class IncompleteItem(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem

    data class MergeItem(
        override val title: String,
        override val icon: Int
    ) : IconTitleItem
}
