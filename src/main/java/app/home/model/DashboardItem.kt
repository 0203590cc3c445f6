/*
 * Immutable value holding one dashboard entry's text, colors, icon, deeplink, event and type;
 * badge defaults to false when omitted.
 */
package app.home.model

import androidx.compose.ui.graphics.Color

data class DashboardItem(
    val title: String,
    val subTitle: String,
    val description: String,
    val bgColor: Color,
    val overlayColor: Color,
    val bgArrowColor: Color,
    val icon: Int,
    val deeplink: String,
    val event: String,
    val type: DashboardItemType,
    val badge:Boolean = false
)
