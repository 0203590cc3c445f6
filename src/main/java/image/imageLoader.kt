package image

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Draws the drawable resource [resId] as a decorative image. */
@Composable
fun imageLoader(@DrawableRes resId: Int, modifier: Modifier = Modifier) = LoadIcon(resId, modifier)
