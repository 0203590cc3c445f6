package app.widgets

import androidx.annotation.DimenRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.ui.components3.SectionSpacer
import app.ui.components3.WindowCategory
import app.ui.components3.isMobileLandscape
import app.ui.components3.smallSpacer

/** The gap between the storage app bars' actions: small, a width with vertical false. */
@Composable
fun ActionSpacer(vertical: Boolean = true) = smallSpacer(vertical)

/** A gap of the given dimension resource. */
@Composable
fun DimenSpacer(@DimenRes size: Int, vertical: Boolean = true) = SectionSpacer(dimensionResource(size), vertical)

/** The grid's column count; a tap switches the count. */
@Composable
fun CountButton(modifier: Modifier = Modifier, count: Int, onClick: () -> Unit) =
    ComposeText(TextModel(count.toString(), TextTypeface.H6), modifier.clickable(onClick = onClick).padding(8.dp))

/** Mobile landscape has no room for the select-all control in the selection bar. */
fun WindowCategory.allowsSelectAll(): Boolean = !isMobileLandscape()
