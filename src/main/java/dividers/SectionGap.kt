package dividers

import androidx.compose.runtime.Composable
import app.ui.components3.mediumSpacer

/** The vertical gap between the dashboard header's sections. */
@Composable
fun SectionGap() = mediumSpacer()
