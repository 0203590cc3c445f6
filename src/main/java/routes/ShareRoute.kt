package routes

import share.navigation.ShareTransferRoute

/** The share transfer's routes under the names the selection's landscape phone layout gives them. */
object ShareRoute {
    /** A file's preview in the transfer's graph. */
    fun ContentDetails(path: String): ShareTransferRoute = ShareTransferRoute.ImagePreview(path)
}
