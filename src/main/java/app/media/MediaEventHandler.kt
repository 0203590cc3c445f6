package app.media

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.zalrozo.beam.melnolia.presentation.locked.LockedAction

/** Sends the system back press of a media preview to its screen as [LockedAction.OnBackPress]. */
@Composable
fun MediaEventHandler(onMediaEvent: (LockedAction) -> Unit) {
    BackHandler { onMediaEvent(LockedAction.OnBackPress) }
}

/** The locked folder's preview, whose events are the media list's: back closes the preview ([MediaListAction.OnClosePreviewClick]). */
@JvmName("MediaListEventHandler")
@Composable
fun MediaEventHandler(onMediaEvent: (com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction) -> Unit) {
    BackHandler { onMediaEvent(com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction.OnClosePreviewClick) }
}
