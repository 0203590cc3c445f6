/*
 * Keeps two live views of the transferred-file history and sends files on request. The init block
 * starts two coroutines. Each one collects the store's file flow on its own and passes every
 * emission through contentMapper.distinctList. One publishes a map keyed by content type, and the
 * other publishes a list grouped by month and then by content type. transferFiles checks the
 * install-app permission first, then dispatches every regular file under the chosen item's parent
 * directory. It sets transferringState while that work runs.
 */
package app.transfer2

import app.scanner2.ScannerHost
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.zalrozo.migration.model.DataContent
import com.zalrozo.permission.api.model.PermissionType
import config.DispatchConfig
import config.DispatchMode
import app.contentselection.ContentSelectionUiState.Content as ContentItem
import source.Dispatcher
import app.history2.CategoryGroup
import app.history2.DateGroupedData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.migration.mapper.ListTransformer
import app.ui.util.NavigationCommand
import permission.PermissionManager
import share.navigation.ShareRoute
import source.DispatchItem
import source.FileMetadata
import app.state4.StateViewModel
import transfer.files.TransferredFileStore
import app.common.util.toContentTypeRes
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

abstract class TransferHistoryViewModel<S>(
    private val transferHistory: TransferredFileStore,
    private val contentMapper: ListTransformer,
    private val permissionManager: PermissionManager,
    private val adRepository: ScannerHost
) : StateViewModel<S, NavigationCommand>(stateSource = adRepository.overlay) {

    /**
     * Keyed by the Int that toContentTypeRes returns for each item's content type, and replaced
     * whole on every emission from the store.
     */
    val groupedState = MutableStateFlow<Map<Int, List<ContentItem>>>(emptyMap())
    val groupedFlow: StateFlow<Map<Int, List<ContentItem>>> = groupedState.asStateFlow()

    val listState = MutableStateFlow<List<DateGroupedData>>(emptyList())
    val listFlow: StateFlow<List<DateGroupedData>> = listState.asStateFlow()

    /**
     * Compose state that transferFiles writes from its IO coroutine.
     */
    val transferringState = mutableStateOf(false)
    val loadingState = mutableStateOf(false)

    init {
        viewModelScope.launch {
            transferHistory.observeFiles()
                .map { contentMapper.distinctList(it).groupBy { it.dataContent.contentType.toContentTypeRes() } }
                .collect { groupedState.update { _ -> it } }
        }
        // Needs its own launch because collect suspends for as long as the flow emits. Putting it
        // after the first collect in the same coroutine would mean it never starts.
        viewModelScope.launch { collectGroupedHistory() }
    }

    // Groups the history by month first, then by content type within each month.
    private suspend fun collectGroupedHistory() = transferHistory.observeFiles()
        .map { items ->
            contentMapper.distinctList(items).groupBy {
                // The key is a formatted month string, so all items from one month share one
                // group. groupBy keeps groups in the order their first item appears in the list.
                val calendar = Calendar.getInstance().apply { time = Date(it.dataContent.date) }
                SimpleDateFormat("MMM, yyyy", Locale.getDefault()).format(calendar.time)
            }.mapValues {
                it.value.groupBy { it.dataContent.contentType.toContentTypeRes() }
            }
        }.collect { grouped ->
            val listData = grouped.map { entry ->
                DateGroupedData(
                    entry.key,
                    entry.value.map {
                        CategoryGroup(it.key, it.value)
                    }
                )
            }
            // The whole list is swapped at once, so observers never see a half-built grouping.
            listState.update { _ -> listData }
        }

    fun transferFiles(dataContent: DataContent) {
        viewModelScope.launch(Dispatchers.IO) {
            // Without the permission, a navigation event goes out and nothing else happens.
            // transferringState stays false.
            if (!permissionManager.hasPermission(REQUIRED_PERMISSION)) {
                emitAndSendEvent { permissionFailure() }
                return@launch
            }
            try {
                transferringState.value = true
                // walkTopDown also yields the directory itself and its subdirectories, and
                // toFileItem drops those. If the path has no parent, the chain yields null,
                // nothing is dispatched, and finally still clears the flag.
                File(dataContent.path).parentFile?.walkTopDown()
                    ?.mapNotNull { it.toFileItem() }
                    ?.toList()
                    ?.toTypedArray<DispatchItem>()
                    ?.let {
                        Dispatcher.dispatch(
                            *it,
                            config = DispatchConfig.Builder()
                                .apply { dispatchMode(DispatchMode.IMMEDIATE) }
                                .build()
                        )
                    }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope is not swallowed by the broad
                // Throwable catch below.
                throw e
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Runs on success, on a caught error and on cancellation alike, so the flag cannot
                // stay stuck at true.
                transferringState.value = false
            }
        }
    }

    private fun File.toFileItem() = if (isFile) FileMetadata(this) else null

    private fun permissionFailure() = NavigationCommand.Navigate(
        ShareRoute.Permission(listOf(REQUIRED_PERMISSION))
    )

    companion object {
        private val REQUIRED_PERMISSION = PermissionType.INSTALL_APP
    }
}
