/*
 * Drives a directory picker where the user browses folders and confirms a destination, then runs
 * the copy or move operation named by the mode from the navigation arguments, or only creates a
 * folder. Construction checks storage access first; once it is granted, the current path goes to
 * the file repository and a directory flow fills items for the screen. User actions arrive through
 * onEvent, which updates currentDirectoryPath and title in the shared UI state and, on Confirm,
 * starts one of three repository flows. Inner collectors finish each flow when progress reaches
 * 100 by clearing pending items, navigating back and hiding loading.
 */
package com.zalrozo.beam.melnolia.presentation.file_explorer

import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.destinations.AddFolderScreenDestination
import app.destinations.FileExplorerScreenDestination
import app.destinations.PermissionScreenDestination
import app.files.FileRepository
import app.files.PendingFileStore
import fileexplorer.FileExplorerMode
import fileexplorer.FileExplorerState
import app.game.clutter.NavArgsResolver
import app.media.model.DirectoryModel
import app.scanner2.ScannerHost
import app.state4.StateViewModel
import app.storage2.FileLocator
import app.ui.util.NavigationCommand
import addfolder.AddFolderNavArgs
import app.resources3.StringResourceIds
import resources.StringResource
import permissions.PermissionManager
import transfer.mapping.OsVersionChecker
import core.ClutterFlyCore
import time.DateTimeProvider
import com.zalrozo.permission.api.model.PermissionType
import com.zalrozo.storage.engine.api.old.model.MediaEntity
import com.zalrozo.storage.engine.api.old.model.MyFolderEntity
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The base class takes adRepository.overlay as its state source, and DefaultLifecycleObserver lets
 * onResume be delivered once the view model is registered with a lifecycle.
 */
class FileExplorerViewModel(
    savedStateHandle: SavedStateHandle,
    private val permissionManager: PermissionManager,
    private val osVersionChecker: OsVersionChecker,
    private val adRepository: ScannerHost,
    private val directoryProvider: FileLocator,
    private val filesDirectoryRepo: FileRepository,
    private val melnoLiaCore: ClutterFlyCore,
    private val stringResource: StringResource,
    private val sessionRepo: PendingFileStore,
    private val dateTimeProvider: DateTimeProvider
) : StateViewModel<FileExplorerState, NavigationCommand>(stateSource = adRepository.overlay),
    DefaultLifecycleObserver {
    /**
     * Read once at construction; every title, button label and Confirm branch keys off this value,
     * so the mode is fixed for the life of the view model.
     */
    val operationType: FileExplorerMode =
        NavArgsResolver.resolveNavArgs<FileExplorerScreenDestination.NavArgs>(
            savedStateHandle
        ).processType

    /**
     * Browsing starts at the cache directory's absolute path. MOVE_MEDIA and MOVE_FIlES share
     * their strings, and COPY_MEDIA and CREATE_FOLDER_ONLY use one string for both title and
     * button; because each when is an expression, a new mode needs a branch in both.
     */
    override val initialState: FileExplorerState = run {
        val cacheDir = directoryProvider.getCacheDir().absolutePath
        FileExplorerState(
            currentDirectoryPath = cacheDir, title = when (operationType) {
                FileExplorerMode.COPY_MEDIA -> stringResource.getString(StringResourceIds.lb_copy)
                FileExplorerMode.MOVE_MEDIA -> stringResource.getString(StringResourceIds.move_media)
                FileExplorerMode.MOVE_FIlES -> stringResource.getString(StringResourceIds.move_media)
                FileExplorerMode.CREATE_FOLDER_ONLY -> stringResource.getString(StringResourceIds.add_folder)
            }, buttonTitle = when (operationType) {
                FileExplorerMode.COPY_MEDIA -> stringResource.getString(StringResourceIds.lb_copy)
                FileExplorerMode.MOVE_MEDIA -> stringResource.getString(StringResourceIds.move)
                FileExplorerMode.MOVE_FIlES -> stringResource.getString(StringResourceIds.move)
                FileExplorerMode.CREATE_FOLDER_ONLY -> stringResource.getString(StringResourceIds.add_folder)
            }, processType = operationType
        )
    }

    /**
     * These two steps are repeated by both reload functions after a late permission grant.
     */
    private fun initialize() {
        setCurrentPathValue(currentState.currentDirectoryPath)
        observeFiles()
    }

    /**
     * items is bound to this list object at construction, so the list must be changed in place, as
     * FileListCollector does, never reassigned. Both sit above init because the coroutine launched
     * there can reach observeFiles during construction.
     */
    var mutableItems = mutableStateListOf<Any>()
    val items: List<Any> = mutableItems

    /**
     * Nothing is observed until storage access is confirmed, either here or by the registered
     * reload.
     */
    init {
        checkStoragePermission {
            initialize()
        }
    }

    /**
     * Copies of the state differing only in the loading flag; showLoading and hideLoading apply
     * them through updateUiState.
     */
    private fun withLoading(base: FileExplorerState) = base.copy(loading = true)
    private fun withoutLoading(base: FileExplorerState) = base.copy(loading = false)
    private fun showLoading() {
        updateUiState { withLoading(this) }
    }

    private fun hideLoading() {
        updateUiState { withoutLoading(this) }
    }

    /**
     * Same effect as withLoading; used only by onReleased.
     */
    private fun withLoadingShown(base: FileExplorerState) = base.copy(loading = true)
    fun createFolderEntity(name: String, path: String) =
        MyFolderEntity(bucketName = name, path = path, dateAdded = dateTimeProvider.now())

    /**
     * Init, Open, NewFolder, Up and both reloads pass each chosen path through here to
     * createDirectory; each caller updates the state separately.
     */
    private fun setCurrentPathValue(newPath: String) {
        filesDirectoryRepo.createDirectory(newPath)
    }

    override fun onPaused() {
        stop()
    }

    /**
     * Leaves the state marked as loading rather than clearing it.
     */
    override fun onReleased() {
        updateUiState { withLoadingShown(this) }
    }

    /**
     * Each resume runs the registered stop action in viewModelScope, so returning from the
     * permission screen loads the folder only if access was granted there.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewModelScope.launch {
            runStopAction()
        }
    }

    /**
     * Collects the copy flow of progress and entity pairs; for example, (40, a) only appends a,
     * while (100, b) appends b, clears pending items, navigates back and hides loading.
     */
    private inner class MediaCollector(
        private val list: MutableList<MediaEntity>,
    ) : FlowCollector<Pair<Int, MediaEntity>> {
        override suspend fun emit(value: Pair<Int, MediaEntity>) {
            list.add(value.second)
            if (value.first >= 100) {
                sessionRepo.clearPending()
                emitAndSendEvent { NavigationCommand.NavigateBack }
                hideLoading()
            }
        }
    }

    /**
     * Used for MOVE_FIlES, whose flow reports only integer progress; values below 100 are ignored,
     * so loading stays shown until completion.
     */
    private inner class ProgressCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (value >= 100) {
                sessionRepo.clearPending()
                emitAndSendEvent { NavigationCommand.NavigateBack }
                hideLoading()
            }
        }
    }

    /**
     * Like MediaCollector, but on completion the gathered entities are passed to
     * melnoLiaCore.updateMediaIndex before the session is cleared.
     */
    private inner class MediaListCollector(
        private val list: MutableList<MediaEntity>,
    ) : FlowCollector<Pair<Int, MediaEntity>> {
        override suspend fun emit(value: Pair<Int, MediaEntity>) {
            list.add(value.second)
            if (value.first >= 100) {
                if (list.isNotEmpty()) melnoLiaCore.updateMediaIndex(list)
                sessionRepo.clearPending()
                emitAndSendEvent { NavigationCommand.NavigateBack }
                hideLoading()
            }
        }
    }


    /**
     * Each emission replaces the whole list rather than merging, and hides the loading that Open,
     * Up and NewFolder turn on, so a directory change looks finished only once the next listing
     * arrives.
     */
    private inner class FileListCollector : FlowCollector<List<Any>> {
        override suspend fun emit(value: List<Any>) {
            hideLoading()
            mutableItems.clear()
            mutableItems.addAll(value)
        }
    }

    /**
     * copyFiles targets the directory currently shown, using the session's selected items.
     */
    fun collectMediaForCopy() {
        viewModelScope.launch {
            showLoading()
            val mediaEntities = mutableListOf<MediaEntity>()
            val result = filesDirectoryRepo.copyFiles(
                currentState.currentDirectoryPath,
                sessionRepo.getSelectedItems()
            )
            result.collect(
                MediaCollector(mediaEntities)
            )
        }
    }

    /**
     * Collection lasts as long as viewModelScope; each call launches another collector, so a
     * reload adds one beside any already running.
     */
    private fun observeFiles() {
        viewModelScope.launch {
            filesDirectoryRepo.getDirectories(
                true, false
            ).collect(
                FileListCollector()
            )
        }
    }

    /**
     * Sends the session's pending items, not the selected ones, to shareFiles for the current
     * directory.
     */
    fun moveFiles() {
        viewModelScope.launch {
            showLoading()
            val flow = filesDirectoryRepo.shareFiles(
                currentState.currentDirectoryPath,
                sessionRepo.getPendingItems()
            )
            flow.collect(
                ProgressCollector()
            )
        }
    }

    /**
     * deleteFiles receives the current directory and the selected items; MediaListCollector
     * indexes the entities on completion.
     */
    fun moveMedia() {
        viewModelScope.launch {
            showLoading()
            val mediaEntities = mutableListOf<MediaEntity>()
            val flow = filesDirectoryRepo.deleteFiles(
                currentState.currentDirectoryPath,
                sessionRepo.getSelectedItems()
            )
            flow.collect(
                MediaListCollector(mediaEntities)
            )
        }
    }

    /**
     * Only DirectoryModel entries contribute names: folders A and B plus a non-folder item give
     * "A,B", and an empty listing gives an empty string.
     */
    fun createFolderWithItems(resultKey: String) {
        val sharedFilePaths =
            items.filterIsInstance<DirectoryModel>().map { it.name }.joinToString(",")

        viewModelScope.launch {
            emitAndSendEvent {
                NavigationCommand.Navigate(
                    AddFolderScreenDestination.createRoute(
                        AddFolderNavArgs(
                            resultKey = resultKey, foldersList = sharedFilePaths
                        )
                    )
                )
            }
        }

    }

    /**
     * Each event runs in its own coroutine, so return@launch below ends only that event's
     * handling.
     */
    fun onEvent(event: ExplorerEvent) {
        viewModelScope.launch {
            when (event) {
                is ExplorerEvent.CreateFolder -> createFolderWithItems(event.name)
                is ExplorerEvent.NewFolder -> {
                    // Current path /x/y and name Photos give /x/y/Photos.
                    val newPath = currentState.currentDirectoryPath + "/" + event.name
                    // The folder is saved, entered and titled only when exists returns true for
                    // that path; otherwise the event does nothing.
                    if (filesDirectoryRepo.exists(newPath)) {
                        val folder = createFolderEntity(event.name, newPath)
                        melnoLiaCore.saveFolder(folder)
                        setCurrentPathValue(newPath)
                        updateUiState {
                            copy(
                                loading = true,
                                currentDirectoryPath = newPath,
                                title = event.name,
                            )
                        }
                        // Creating the folder also closes the picker in this mode; the other modes
                        // stay open so the user can confirm.
                        if (operationType == FileExplorerMode.CREATE_FOLDER_ONLY) emitAndSendEvent {
                            NavigationCommand.NavigateBack
                        }
                    }

                }

                is ExplorerEvent.Open -> {
                    showLoading()
                    updateUiState {
                        copy(
                            currentDirectoryPath = event.folder.path, title = event.folder.name
                        )
                    }
                    setCurrentPathValue(event.folder.path)
                }

                ExplorerEvent.Up -> {
                    // Starts from the repository's root path, not the current directory; a null
                    // root becomes an empty string, which the next check treats as leaving the
                    // picker.
                    var path = filesDirectoryRepo.getRootPath() ?: ""
                    updateUiState { copy(currentDirectoryPath = path) }
                    // An empty path or the starting cache directory resets the path to empty, sets
                    // the generic title and navigates back instead of climbing further.
                    if (path.isEmpty() || path == directoryProvider.getCacheDir().absolutePath) {
                        updateUiState {
                            copy(
                                currentDirectoryPath = "",
                                title = stringResource.getString(StringResourceIds.move_media)
                            )
                        }
                        emitAndSendEvent { NavigationCommand.NavigateBack }
                        return@launch
                    }
                    val currentDir = File(path)
                    // Only an existing directory is climbed; any other path keeps the value set
                    // just above.
                    if (currentDir.isDirectory) {
                        showLoading()
                        val parent = currentDir.parent
                        if (parent != null) {
                            setCurrentPathValue(parent)
                            // /a/b/0 yields "0", which is replaced by the generic string, while
                            // /a/b/Music yields Music.
                            val folderName = parent.substringAfterLast("/")
                            updateUiState {
                                copy(
                                    currentDirectoryPath = parent,
                                    title = if (folderName == "0") stringResource.getString(
                                        StringResourceIds.move_media
                                    ) else folderName
                                )
                            }
                        }
                    }
                }

                is ExplorerEvent.Confirm -> {
                    // Either write or manage permission is enough; without both, the request asks
                    // for MANAGE_STORAGE on Android R or above and WRITE_STORAGE below, and
                    // Confirm stops there.
                    if (!permissionManager.isGranted(PermissionType.WRITE_STORAGE) && !permissionManager.isGranted(
                            PermissionType.MANAGE_STORAGE
                        )
                    ) {
                        emitAndSendEvent {
                            NavigationCommand.Navigate(
                                PermissionScreenDestination.createRoute(arrayOf(if (osVersionChecker.isAndroidROrAbove()) PermissionType.MANAGE_STORAGE else PermissionType.WRITE_STORAGE))
                            )
                        }
                        return@launch
                    }
                    // Each operation runs only when its session list has entries, so an empty list
                    // leaves Confirm with no effect.
                    when (operationType) {
                        FileExplorerMode.COPY_MEDIA -> {
                            if (sessionRepo.getSelectedItems().isNotEmpty()) {
                                collectMediaForCopy()
                            }
                        }

                        FileExplorerMode.MOVE_MEDIA -> {
                            if (sessionRepo.getSelectedItems()
                                    .isNotEmpty()
                            ) moveMedia()
                        }

                        FileExplorerMode.MOVE_FIlES -> {
                            if (sessionRepo.getPendingItems()
                                    .isNotEmpty()
                            ) moveFiles()
                        }

                        FileExplorerMode.CREATE_FOLDER_ONLY -> {
                            emitAndSendEvent { NavigationCommand.NavigateBack }
                        }
                    }
                }

                ExplorerEvent.Ignore -> Unit
            }
        }
    }

    // Runs onGranted when storage access is already granted; otherwise requests it and re-checks in the stop action.
    private fun checkStoragePermission(onGranted: () -> Unit) {
        // On R and above only MANAGE_STORAGE counts; below R, READ_STORAGE is checked and the
        // request also asks for WRITE_STORAGE.
        viewModelScope.launch {
            if (osVersionChecker.isAndroidROrAbove()) {
                if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
                    onGranted()
                    return@launch
                }
                // The reload is registered before the navigation event, so it is in place when the
                // screen resumes.
                setStopAction { reloadIfManageGranted() }
                emitAndSendEvent { manageStorageRequest() }
            } else {
                if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
                    onGranted()
                    return@launch
                }
                setStopAction { reloadIfReadGranted() }
                emitAndSendEvent { readStorageRequest() }
            }
        }
    }

    /**
     * Repeats initialize's two steps for the path still held in state, only once MANAGE_STORAGE is
     * granted.
     */
    private fun reloadIfManageGranted() {
        if (permissionManager.isGranted(PermissionType.MANAGE_STORAGE)) {
            setCurrentPathValue(currentState.currentDirectoryPath)
            observeFiles()
        }
    }

    /**
     * The same reload below R, keyed on READ_STORAGE.
     */
    private fun reloadIfReadGranted() {
        if (permissionManager.isGranted(PermissionType.READ_STORAGE)) {
            setCurrentPathValue(currentState.currentDirectoryPath)
            observeFiles()
        }
    }

    private fun manageStorageRequest() = NavigationCommand.Navigate(
        PermissionScreenDestination.createRoute(
            arrayOf(
                PermissionType.MANAGE_STORAGE
            )
        )
    )

    private fun readStorageRequest() = NavigationCommand.Navigate(
        PermissionScreenDestination.createRoute(
            arrayOf(
                PermissionType.READ_STORAGE, PermissionType.WRITE_STORAGE
            )
        )
    )
}
