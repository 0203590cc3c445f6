package jalnero.mobile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.ui.components3.HowToBox
import app.ui.components3.HowToItem

/**
 * Heads the related images: the picture they relate to, by name, and, outside a selection and
 * while nothing loads, the button that shows the screen's intro.
 */
@Composable
fun RelatedImagesHeader(
    modifier: Modifier,
    isSelectionMode: Boolean,
    name: String,
    isInProgress: Boolean,
    onHowToClick: () -> Unit,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        ComposeText(TextModel(name, TextTypeface.SUBTITLE_2, maxLines = 1), Modifier.weight(1f))
        if (!isSelectionMode && !isInProgress) HowToBox(HowToItem(onClick = onHowToClick))
    }
}
