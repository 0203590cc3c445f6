/*
 * Padded full-width row holding one close icon button, whose tap sends OnClosePreviewClick through
 * onEvent after passing a throttler check.
 */
package app.ui.preview

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.ui.util.ActionThrottler
import app.res.R
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction

/* PreviewAppBar.kt */
@Composable
fun PreviewAppBar(
    onEvent: (MediaListAction) -> Unit
) {
    // remember keeps one throttler instance across recompositions, so whatever state it holds
    // survives; creating it inline would give each recomposition a fresh one.
    val backThrottler = remember { ActionThrottler() }
    Row(
        modifier = Modifier
            .padding(dimensionResource(R.dimen.dp_16))
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The close action is sent only from inside the block passed to runIfIntervalElapsed, so
        // the throttler decides whether a given tap reaches onEvent.
        IconButton(
            onClick = {
                backThrottler.runIfIntervalElapsed {
                    onEvent(MediaListAction.OnClosePreviewClick)
                }
            },
            content = {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        )
    }
}
