/*
 * Immutable value for one multi-row home entry: text, background color, icon, deeplink and event.
 */
package app.home.model

import androidx.compose.ui.graphics.Color

data class HomeMultiRowItem(
    val title: String,
    val subTitle: String,
    val bgColor: Color,
    val icon: Int,
    val deeplink: String,
    val event: String,
)
