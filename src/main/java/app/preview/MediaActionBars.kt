package app.preview

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.components.data.ActionButton
import app.resources3.R
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/**
 * The storage media screens' bar under a selection: share, move, delete (to the system's trash from
 * Android 11, where the system has one, else for good) and, where the device can lock, move to the
 * locked folder. Each button hands its action to onEvent; a title, where given, leads them.
 */
@Composable
fun BottomActionBar(
    isLockFolderAvailable: Boolean,
    isAtLeastAndroid11: Boolean,
    widthFraction: Float = 1f,
    title: String? = null,
    onEvent: (MediaListAction) -> Unit,
) = MediaActionRow(isLockFolderAvailable, isAtLeastAndroid11, widthFraction, 8.dp, title, onEvent)

/** The same bar for landscape layouts, without its vertical padding. */
@Composable
fun BottomActionBarHorizontal(
    isLockFolderAvailable: Boolean,
    isAtLeastAndroid11: Boolean,
    widthFraction: Float = 1f,
    title: String? = null,
    onEvent: (MediaListAction) -> Unit,
) = MediaActionRow(isLockFolderAvailable, isAtLeastAndroid11, widthFraction, 0.dp, title, onEvent)

@Composable
private fun MediaActionRow(
    isLockFolderAvailable: Boolean,
    isAtLeastAndroid11: Boolean,
    widthFraction: Float,
    verticalPadding: Dp,
    title: String?,
    onEvent: (MediaListAction) -> Unit,
) {
    val activity = LocalActivity.current
    Row(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(colorResource(R.color.color_mercury))
            .padding(vertical = verticalPadding)
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A title, where given, leads the buttons.
        if (title != null) ComposeText(TextModel(title, TextTypeface.CAPTION))
        ActionButton(text = stringResource(R.string.share), onClick = { onEvent(MediaListAction.OnShareClick) })
        ActionButton(text = stringResource(R.string.btn_move), onClick = { onEvent(MediaListAction.OnMoveClick) })
        ActionButton(text = stringResource(if (isAtLeastAndroid11) R.string.trash else R.string.btn_delete),
            onClick = { onEvent(MediaListAction.OnDeleteClick(isAtLeastAndroid11)) })
        if (isLockFolderAvailable && activity is FragmentActivity) {
            ActionButton(text = stringResource(R.string.locked_folder),
                onClick = { onEvent(MediaListAction.OnMoveToLockClick(activity)) })
        }
    }
}
