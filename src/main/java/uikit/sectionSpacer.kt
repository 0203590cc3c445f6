package uikit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.resources3.DimenIds

/** The vertical gap between two sections of a form. */
@Composable
fun sectionSpacer() = Spacer(Modifier.height(dimensionResource(DimenIds.dp_24)))
