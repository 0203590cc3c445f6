/*
 * Like a multi-row entry, but it also carries a description and a separate arrow background color.
 */
package app.home.model

import androidx.compose.ui.graphics.Color

data class HomeSingleRowItem(
    val title: String,
    val subTitle: String,
    val description: String,
    val bgColor: Color,
    val bgArrowColor: Color,
    val icon: Int,
    val deeplink: String,
    val event: String
)
