package preview

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.compose.text.ComposeText
import app.compose.text.TextModel
import app.compose.text.TextTypeface
import app.image.transform.ImageLoader
import app.preview.BottomActionBar
import app.resources3.R
import app.ui.components3.WindowSize
import app.ui.util.NavigationCommand
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.Direction
import com.zalrozo.beam.melnolia.presentation.media_list.MediaListAction
import com.zalrozo.common.ui.dialog.compose.CustomBottomSheet
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import kotlinx.coroutines.flow.Flow

/**
 * The storage screens' full-screen preview of their media: a pager over mediaList that opens on
 * currentMediaId. Each page shows the picture with its name and size, a favourite toggle, a check
 * that selects it and a details button; under a selection the storage action bar shows. The view
 * model's navigation events close the preview or start what they ask (the system's delete request
 * among them), and its dialog shows over the pager. Where the media come from a grouped screen
 * (pageCounterEnabled), each page also tells its place among them.
 */
@Composable
fun PreviewScreen(
    navigator: DestinationsNavigator,
    windowSize: WindowSize,
    dialogConfiguration: DialogConfiguration?,
    selectionModeEnabled: Boolean,
    atLeastAndroid11: Boolean,
    lockFolderAvailable: Boolean,
    mediaList: List<MediaEntity>,
    events: Flow<NavigationCommand>,
    currentMediaId: Long,
    onItemSelected: (MediaEntity) -> Unit,
    onItemFavorite: (MediaEntity) -> Unit,
    onItemEdit: (MediaEntity) -> Unit,
    sendEvent: (MediaListAction) -> Unit,
    pageCounterEnabled: Boolean = false,
) {
    val activity = LocalActivity.current
    val pagerState = rememberPagerState(mediaList.indexOfFirst { it.id == currentMediaId }.coerceAtLeast(0)) { mediaList.size }
    // The system's delete or trash request; the items go once the user allows it.
    val deleteRequest = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
        if (it.resultCode == Activity.RESULT_OK) sendEvent(MediaListAction.DeleteItems)
    }
    LaunchedEffect(events) {
        events.collect {
            when (it) {
                is NavigationCommand.NavigateBack -> navigator.navigateUp()
                is NavigationCommand.Navigate -> navigator.navigate(it.destination as Direction)
                is NavigationCommand.LaunchIntentSender -> deleteRequest.launch(it.intentSenderRequest)
                is NavigationCommand.LaunchIntent -> activity?.startActivity(it.intent)
                else -> Unit
            }
        }
    }
    BackHandler { sendEvent(MediaListAction.OnClosePreviewClick) }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(pagerState, Modifier.fillMaxSize(), key = { mediaList[it].id }) { page ->
            val media = mediaList[page]
            Column(Modifier.fillMaxSize()) {
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { sendEvent(MediaListAction.OnClosePreviewClick) }) {
                        Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                    }
                    Column(Modifier.weight(1f)) {
                        ComposeText(TextModel(media.name, TextTypeface.SUBTITLE_1, color = R.color.white, maxLines = 1))
                        ComposeText(TextModel(media.formattedSize, TextTypeface.CAPTION, color = R.color.white))
                        if (pageCounterEnabled) ComposeText(TextModel("${page + 1} / ${mediaList.size}", TextTypeface.CAPTION, color = R.color.white))
                    }
                    IconButton(onClick = { onItemFavorite(media) }) {
                        Icon(if (media.favourite) Icons.Default.Favorite else Icons.Default.FavoriteBorder, null, tint = Color.White)
                    }
                    IconButton(onClick = { onItemSelected(media) }) {
                        Icon(Icons.Default.CheckCircle, null, tint = if (media.isSelected) Color.Green else Color.Gray)
                    }
                    IconButton(onClick = { onItemEdit(media) }) {
                        Icon(Icons.Default.Info, null, tint = Color.White)
                    }
                }
                ImageLoader(media.path, Modifier.fillMaxWidth().weight(1f), contentScale = ContentScale.Fit)
            }
        }
        if (selectionModeEnabled) {
            Box(Modifier.align(Alignment.BottomCenter)) {
                BottomActionBar(lockFolderAvailable, atLeastAndroid11, onEvent = sendEvent)
            }
        }
        dialogConfiguration?.let { CustomBottomSheet(windowSize.category, it) }
    }
}
