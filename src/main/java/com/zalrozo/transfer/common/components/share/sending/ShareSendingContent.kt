package com.zalrozo.transfer.common.components.share.sending

import android.view.View
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.R
import app.sharing.ui.ShareSendingUiState
import app.showcase.ShowcaseState
import app.text.compose.addShowCaseModifier
import app.transfer.model.FileInfo
import app.transfer.model.TransferStatus
import app.ui.components3.WindowCategory

/**
 * The sending screen's body: its title, the size sent so far of the total, each file of the
 * transfer with its progress (a tap opens it, [onEvent]), the word that the transfer is done once
 * it is, and the native ad [view] where the state shows one.
 */
@Composable
fun shareSendingContent(
    showcaseState: ShowcaseState,
    state: ShareSendingUiState,
    view: View?,
    sizeCategory: WindowCategory,
    items: List<FileInfo>,
    onEvent: (FileInfo) -> Unit,
    actionEmitter: (ShareSendingUiEvent) -> Unit,
) {
    val padding = if (sizeCategory == WindowCategory.MOBILE_PORTRAIT) 16.dp else 24.dp
    Column(Modifier.fillMaxSize().padding(padding)) {
        Text(state.title)
        if (state.totalDataSize.isNotEmpty()) Text("${state.transferDataSize} / ${state.totalDataSize}")
        if (state.isCompleted) Text(stringResource(R.string.backup_sending_done))
        else if (state.progress) LinearProgressIndicator(Modifier.fillMaxWidth())
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth().addShowCaseModifier(showcaseState = showcaseState, scrollTarget = null, index = 0,
                description = stringResource(R.string.backup_sending_tap_to_open_how_to)),
        ) {
            items(items) { file ->
                Column(Modifier.fillMaxWidth().clickable { onEvent(file) }.padding(vertical = 8.dp)) {
                    Text(file.name, maxLines = 1)
                    LinearProgressIndicator(
                        progress = { if (file.stateType.state == TransferStatus.TRANSFERRED) 1f else file.progress },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        if (state.showNativeAdView && view != null) AndroidView(factory = { view }, modifier = Modifier.fillMaxWidth())
    }
}
