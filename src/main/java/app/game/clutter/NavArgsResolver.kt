/*
 * Looks up the destination whose NavArgs class equals the requested class, lets that destination
 * decode its args from the SavedStateHandle, and returns the result cast to the caller's type. The
 * reified overload captures the type's Class at the call site and passes it to the Class-based
 * overload. That overload compares the Class against each destination's NavArgs class in turn.
 * Most branches decode through fromSavedStateHandle, while four (Audios, MediaInformation, Popup,
 * MediaGroupsPreview) decode through argsFromSavedState. Any class not listed raises
 * IllegalStateException.
 */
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
import app.destinations.MediaGroupsPreviewDestination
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
 * Returns the args that the matching destination decodes from the saved-state handle, typed as the
 * args class asked for.
 */
object NavArgsResolver {
/**
 * Because the function is inline and T is reified, T::class.java is the real class at each call
 * site, so resolveNavArgs<HomeScreenDestination.NavArgs>(handle) reaches the HomeScreenDestination
 * branch without passing a Class by hand.
 */
inline fun <reified T> resolveNavArgs(argsContainer: SavedStateHandle): T = resolveNavArgs(T::class.java, argsContainer)

/**
 * The when yields an untyped value that is cast to the generic T. That cast is unchecked for an
 * erased T, so a mismatched value only fails where the caller uses it as its own type.
 */
@Suppress("UNCHECKED_CAST")
fun <T> resolveNavArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
    // The when branches compare with Class.equals, so only the exact NavArgs class matches. A
    // subclass or any other class falls through to the else branch.
    return when (argsClass as Class<*>) {
        HomeScreenDestination.NavArgs::class.java -> {
            HomeScreenDestination.fromSavedStateHandle(argsContainer)
        }
        MessagesListPreviewDestination.NavArgs::class.java -> {
            MessagesListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        LockedListPreviewDestination.NavArgs::class.java -> {
            LockedListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        TrashListPreviewDestination.NavArgs::class.java -> {
            TrashListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        OtherMediaScreenDestination.NavArgs::class.java -> {
            OtherMediaScreenDestination.fromSavedStateHandle(argsContainer)
        }
        AllMediaListPreviewDestination.NavArgs::class.java -> {
            AllMediaListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        AudiosMediaListPreviewDestination.NavArgs::class.java -> {
            // This destination exposes argsFromSavedState rather than fromSavedStateHandle. Each
            // branch must call whichever decoder its destination declares.
            AudiosMediaListPreviewDestination.argsFromSavedState(argsContainer)
        }
        AllMediaScreenDestination.NavArgs::class.java -> {
            AllMediaScreenDestination.fromSavedStateHandle(argsContainer)
        }
        SubscriptionScreenDestination.NavArgs::class.java -> {
            SubscriptionScreenDestination.fromSavedStateHandle(argsContainer)
        }
        FileExplorerScreenDestination.NavArgs::class.java -> {
            FileExplorerScreenDestination.fromSavedStateHandle(argsContainer)
        }
        AddFolderScreenDestination.NavArgs::class.java -> {
            AddFolderScreenDestination.fromSavedStateHandle(argsContainer)
        }
        FileInformationDialogDestination.NavArgs::class.java -> {
            FileInformationDialogDestination.fromSavedStateHandle(argsContainer)
        }
        MediaInformationDialogDestination.NavArgs::class.java -> {
            MediaInformationDialogDestination.argsFromSavedState(argsContainer)
        }
        MediaGroupScreenDestination.NavArgs::class.java -> {
            MediaGroupScreenDestination.fromSavedStateHandle(argsContainer)
        }
        PopupScreenDestination.NavArgs::class.java -> {
            PopupScreenDestination.argsFromSavedState(argsContainer)
        }
        PermissionScreenDestination.NavArgs::class.java -> {
            PermissionScreenDestination.fromSavedStateHandle(argsContainer)
        }
        MediaListPreviewDestination.NavArgs::class.java -> {
            MediaListPreviewDestination.fromSavedStateHandle(argsContainer)
        }
        MediaGroupsPreviewDestination.NavArgs::class.java -> {
            MediaGroupsPreviewDestination.argsFromSavedState(argsContainer)
        }
        MediaListScreenDestination.NavArgs::class.java -> {
            MediaListScreenDestination.fromSavedStateHandle(argsContainer)
        }
        else -> {
            // Reached for every class without a branch above, so each new destination with args
            // needs its own branch here or resolving it fails at runtime.
            throw IllegalStateException(
                "Class $argsClass is not a navigation arguments class!")
        }
    } as T
}
}
