/*
 * Holds a tutorial entry's title and description with three integer image ids.
 */
package app.tutorial2

import androidx.annotation.DrawableRes

data class TutorialData(
    val title: String,
    val description: String,
    @DrawableRes
    val imageId: Int,
    val topCurveImageId: Int,
    val bottomCurveImageId: Int
)
