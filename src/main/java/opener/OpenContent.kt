package opener

import app.common.util.dispatchContent
import app.share.FileSharer
import com.zalrozo.migration.model.DataContent

/** Opens a selection's file as its cards do (dispatchContent): a picture by [onRoute] with its path, other files in another app. */
suspend fun FileSharer.openContent(content: DataContent, onRoute: (String) -> Unit) = dispatchContent(content, onRoute)
