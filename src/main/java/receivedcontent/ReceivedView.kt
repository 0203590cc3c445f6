package receivedcontent

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ads.banner.LoadState
import app.dialog2.ReceivingView
import app.dialog2.ReceivingViewMobileLandscape
import app.permission2.PermissionResult
import app.share.FileSharer
import app.ui.components3.WindowCategory
import mediamodel.MediaSortedItem
import receiverstate.ReceiverTransferUIState

/** The received files with the native ad below them. */
@Composable
fun ReceivedView(
    nativeAdState: LoadState,
    uiState: ReceiverTransferUIState,
    gridState: LazyGridState,
    windowCategory: WindowCategory,
    mediaList: List<MediaSortedItem>,
    fileNavigator: FileSharer,
    onEvent: (PermissionResult) -> Unit,
    previewImage: (String) -> Unit,
    renderNativeAd: (FrameLayout) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            ReceivingView(uiState, windowCategory, mediaList, gridState, fileNavigator, onEvent, previewImage)
        }
        NativeAd(nativeAdState, Modifier.fillMaxWidth().height(250.dp), renderNativeAd)
    }
}

/** The received files with the native ad beside them. */
@Composable
fun ReceivedViewLandscape(
    nativeAdState: LoadState,
    uiState: ReceiverTransferUIState,
    gridState: LazyGridState,
    windowCategory: WindowCategory,
    mediaList: List<MediaSortedItem>,
    fileNavigator: FileSharer,
    onEvent: (PermissionResult) -> Unit,
    previewImage: (String) -> Unit,
    renderNativeAd: (FrameLayout) -> Unit,
) {
    Row(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.fillMaxHeight().weight(1f)) {
            ReceivingViewMobileLandscape(uiState, windowCategory, mediaList, gridState, fileNavigator, onEvent, previewImage)
        }
        NativeAd(nativeAdState, Modifier.fillMaxHeight().width(300.dp), renderNativeAd)
    }
}

/** The loaded native ad, drawn into its container; nothing while none is loaded. */
@Composable
private fun NativeAd(nativeAdState: LoadState, modifier: Modifier, renderNativeAd: (FrameLayout) -> Unit) {
    if (nativeAdState is LoadState.Loaded) {
        AndroidView(
            factory = { context ->
                FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            },
            modifier = modifier,
            update = { renderNativeAd(it) },
        )
    }
}
