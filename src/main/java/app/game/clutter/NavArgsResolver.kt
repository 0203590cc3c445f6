package app.game.clutter

import androidx.lifecycle.SavedStateHandle

import app.destinations.AddFolderScreenDestination
import app.destinations.AllMediaListPreviewDestination
import app.destinations.AllMediaScreenDestination
import app.destinations.AudiosMediaListPreviewDestination
import app.destinations.FileExplorerScreenDestination
import app.destinations.FileInformationDialogDestination
import app.destinations.HomeScreenDestination
import app.destinations.LockedListPreviewDestination
import app.destinations.MediaGroupScreenDestination
import app.destinations.JalneRoPreviewDestination
import app.destinations.MediaInformationDialogDestination
import app.destinations.MediaListPreviewDestination
import app.destinations.MediaListScreenDestination
import app.destinations.MessagesListPreviewDestination
import app.destinations.OtherMediaScreenDestination
import app.destinations.PermissionScreenDestination
import app.destinations.PopupScreenDestination
import app.destinations.SubscriptionScreenDestination
import app.destinations.TrashListPreviewDestination

/**
 * Returns the args that the matching destination decodes from the saved-state handle. The result
 * is typed Any, so callers must cast it to argsClass themselves.
 */
internal fun resolveNavArgs(argsClass: Class<*>, argsContainer: SavedStateHandle): Any {
    // Matches on exact Class equality, so a subclass of an args class falls through to else. The
    // several nested classes named Args are distinct classes because each belongs to a different
    // destination, so branch order does not matter.
    return when (argsClass) {
        HomeScreenDestination.HomeScreenArgs::class.java -> {
            HomeScreenDestination.fromSavedStateHandle(argsContainer)
        }
        MessagesListPreviewDestination.MessagesListPreviewNavArgs::class.java -> {
            MessagesListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        LockedListPreviewDestination.Args::class.java -> {
            LockedListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        TrashListPreviewDestination.TrashListPreviewArgs::class.java -> {
            TrashListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        OtherMediaScreenDestination.Args::class.java -> {
            OtherMediaScreenDestination.fromSavedStateHandle(argsContainer)
        }
        AllMediaListPreviewDestination.Args::class.java -> {
            AllMediaListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        AudiosMediaListPreviewDestination.AudiosMediaListPreviewArgs::class.java -> {
            AudiosMediaListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        AllMediaScreenDestination.AllMediaArgs::class.java -> {
            AllMediaScreenDestination.fromSavedStateHandle(argsContainer)
        }
        SubscriptionScreenDestination.SubscriptionScreenArgs::class.java -> {
            SubscriptionScreenDestination.fromSavedStateHandle(argsContainer)
        }
        FileExplorerScreenDestination.FileExplorerArgs::class.java -> {
            FileExplorerScreenDestination.fromSavedStateHandle(argsContainer)
        }
        AddFolderScreenDestination.AddFolderNavArgs::class.java -> {
            AddFolderScreenDestination.fromSavedStateHandle(argsContainer)
        }
        FileInformationDialogDestination.FileInformationDialogArgs::class.java -> {
            FileInformationDialogDestination.fromSavedStateHandle(argsContainer)
        }
        MediaInformationDialogDestination.MediaInformationDialogArgs::class.java -> {
            MediaInformationDialogDestination.fromSavedStateHandle(argsContainer)
        }
        MediaGroupScreenDestination.MediaGroupArgs::class.java -> {
            MediaGroupScreenDestination.fromSavedStateHandle(argsContainer)
        }
        PopupScreenDestination.PopupScreenArgs::class.java -> {
            PopupScreenDestination.fromSavedStateHandle(argsContainer)
        }
        PermissionScreenDestination.PermissionArgs::class.java -> {
            PermissionScreenDestination.fromSavedStateHandle(argsContainer)
        }
        MediaListPreviewDestination.MediaListPreviewArgs::class.java -> {
            MediaListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        JalneRoPreviewDestination.JalneRoPreviewArgs::class.java -> {
            JalneRoPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        MediaListScreenDestination.MediaListScreenArgs::class.java -> {
            MediaListScreenDestination.fromSavedStateHandle(argsContainer)
        }
        else -> {
            // Any args class without a branch above fails here at runtime. A new destination with
            // arguments needs its own branch.
            throw IllegalStateException(
                "Class $argsClass is not a navigation arguments class!")
        }
    }
}
