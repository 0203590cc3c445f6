/*
 * Holds one titled value with an icon, background colour and alpha.
 */
package app.networkinfo

import androidx.compose.ui.graphics.Color

data class NetworkInformationData(
    val title: String,
    val value: String,
    val icon: Int,
    val iconBgColor: Color,
    val alphaValueForIconBg: Float
)
