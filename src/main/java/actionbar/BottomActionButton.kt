package actionbar

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.ui.image.ResourceImage

/** A button of the storage screens' bottom action bar: its icon above its label; a tap runs [onClick], a long press [onLongClick]. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BottomActionButton(text: Int, icon: Int, onLongClick: () -> Unit, onClick: () -> Unit) {
    Column(
        modifier = Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ResourceImage(icon, Modifier.size(24.dp))
        ComposeText(TextModel(stringResource(text), TextTypeface.CAPTION, FontWeightType.MEDIUM))
    }
}
