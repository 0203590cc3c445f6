package app.media

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction

/** Sends the system back press of a media preview to its screen as [LockedAction.OnBackPress]. */
@Composable
fun MediaEventHandler(onMediaEvent: (LockedAction) -> Unit) {
    BackHandler { onMediaEvent(LockedAction.OnBackPress) }
}
