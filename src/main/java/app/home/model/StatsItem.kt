/*
 * One stats entry; icon is var, so it can be reassigned after construction.
 */
package app.home.model

import androidx.annotation.DrawableRes

data class StatsItem(
    val title: String,
    val data: String,
    @DrawableRes var icon: Int,
    val itemType: StatsItemType
)
