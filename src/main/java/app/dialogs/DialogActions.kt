/*
 * Posts a fragment result under the configuration's request key. Its bundle maps the action key to
 * the chosen action's key, followed by any extra pairs, and an extra reusing the action key
 * overwrites it.
 */
package app.dialogs

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zalrozo.common.ui.dialog.model.DialogConfiguration
import gr.DialogActionType

fun Fragment.setDialogResult(
    dialogConfiguration: DialogConfiguration,
    actionType: DialogActionType,
    vararg extraData: Pair<String, Any?>,
) {
    setFragmentResult(
        dialogConfiguration.requestKey,
        bundleOf(
            dialogConfiguration.actionKey to actionType.key,
            *extraData,
        )
    )
}
