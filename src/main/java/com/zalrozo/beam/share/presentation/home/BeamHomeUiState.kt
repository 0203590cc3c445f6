package com.zalrozo.beam.share.presentation.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.beam.flags.ShareHomeUiState
import app.common.util.ShareDispatcher
import app.share.FileSharer
import app.showcase.ShowcaseState
import com.zalrozo.migration.model.DataContent
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// The names BeamHomeScreenContent reads the share home by: the view model's state and its members under those names.

/** The home's state as BeamHomeScreenContent names it: the view model's ShareHomeUiState. */
typealias BeamHomeUiState = ShareHomeUiState

/** The home's header (its intro's showcase) is the state's showcaseState. */
val ShareHomeUiState.home: ShowcaseState get() = showcaseState

/** A received app tapped on the home is handed to the view model's install, as the history does. */
fun BeamHomeScreenViewModel.onApplicationClick(content: DataContent) = transferFiles(content)

/** [value] as a MutableState that follows it on every recomposition, for the home's states read by BeamHomeScreenContent. */
@Composable
internal fun <T> rememberHomeState(value: T): MutableState<T> = remember { mutableStateOf(value) }.apply { this.value = value }

/** ShareDispatcher.dispatchContent (compiled Java) as BeamHomeScreenContent calls it: a suspend call with named arguments. */
object HomeShareDispatcher {
    suspend fun dispatchContent(
        fileSharer: FileSharer,
        content: DataContent,
        onApplicationClick: ((DataContent) -> Unit)? = null,
        onImagePreview: (String) -> Unit,
    ) {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            ShareDispatcher.dispatchContent(
                fileSharer, content,
                onApplicationClick?.let { click -> { item: Any? -> click(item as DataContent) } },
                { path: Any? -> onImagePreview(path as String) },
                continuation
            )
        }
    }
}
