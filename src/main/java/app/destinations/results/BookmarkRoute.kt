/*
 * Lists the bookmark feature's navigation destinations as one serializable sealed type. Each
 * variant carries the arguments its screen needs, so a typed route can be encoded onto the back
 * stack and decoded again. Objects take no arguments.
 */
package app.destinations.results

import com.zalrozo.bookmarks.ui.ui.screens.add_link.AddLinkNavArgs
import com.zalrozo.bookmarks.ui.ui.screens.common.dialog.CustomDialogData
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import kotlinx.serialization.Serializable
import app.account.ModuleType
import app.share.NavRoute

@Serializable
sealed interface BookmarkRoute : NavRoute {

    @Serializable
    data object Categories : BookmarkRoute

    @Serializable
    data class CategoryItems(
        val category: Category,
    ) : BookmarkRoute


    @Serializable
    data class Toast2(
        val customDialogData: CustomDialogData
    ) : BookmarkRoute


    /**
     * With no arguments given, the route carries a default-constructed AddLinkNavArgs.
     */
    @Serializable
    data class AddLink(val addLinkNavArgs: AddLinkNavArgs = AddLinkNavArgs()) : BookmarkRoute

    @Serializable
    data object Consent : BookmarkRoute

    /**
     * By default the skip button is hidden, back is shown, and the module is the bookmarks key.
     */
    @Serializable
    data class Subscription(
        val skipButton: Boolean = false,
        val backButton: Boolean = true,
        val module: String = ModuleType.BOOKMARKS.key,
    ) : BookmarkRoute


}
