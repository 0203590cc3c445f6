package app.cleanup.option

import androidx.annotation.DrawableRes

/**
 * Row with a title and start and end drawables; sealed, so a when over it must cover RestoreAction and
 * CreateAction.
 */
sealed interface ActionItem {

    /**
     * Represents the title of the action item.
     */
    val title: String

    /**
     * Represents the resource ID for the start icon of the action item.
     */
    @get:DrawableRes
    val iconStart: Int

    /**
     * Represents the resource ID for the end icon of the action item.
     */
    @get:DrawableRes
    val iconEnd: Int

    data class RestoreAction(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : ActionItem

    data class CreateAction(
        override val title: String,
        override val iconStart: Int,
        override val iconEnd: Int
    ) : ActionItem
}
