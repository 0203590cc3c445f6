package app.cleanup.option

import app.text.compose.ShowcaseViewData

/**
 * Sealed, so a when over items must cover AllItem, LocalItem and SyncItem; the three variants carry identical
 * fields and differ only by type.
 */
sealed interface ShowcaseItem {
    val title: String
    val iconStart: Int
    val iconEnd: Int
    val showcaseViewData: List<ShowcaseViewData>

    data class AllItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int,
        override val showcaseViewData: List<ShowcaseViewData>
    ) : ShowcaseItem

    data class LocalItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int,
        override val showcaseViewData: List<ShowcaseViewData>
    ) : ShowcaseItem

    data class SyncItem(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int,
        override val showcaseViewData: List<ShowcaseViewData>
    ) : ShowcaseItem
}
