/*
 * Holds a reusable badge lambda for Compose badge slots: a 12 dp circle with a white ring around a
 * red fill, shifted up and right of where the slot places it.
 */
package app.home2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources3.ColorValueResources

/**
 * Modifier order matters: border draws the 2 dp ring in the full 12 dp box, and padding 1 dp then
 * shrinks the red fill to 10 dp, so the ring overlaps its edge.
 */
object HomeComposables {
    // Small round dot badge with a ring around it
    val badgeContent: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier
                .size(12.dp)
                .offset(x = 2.dp, y = (-10).dp)
                .border(
                    width = 2.dp,
                    color = colorResource(ColorValueResources.white),
                    shape = CircleShape
                )
                .padding(1.dp)
                .background(color = Color.Red, shape = CircleShape)
        )
    }
}
