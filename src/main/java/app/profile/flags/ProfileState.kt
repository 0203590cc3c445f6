/*
 * Immutable profile screen state whose defaults mean not loading, blank name and email, no profile
 * URL and an enabled button.
 */
package app.profile.flags

import androidx.compose.runtime.Composable
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

data class ProfileState(
    val dialogComposable: (@Composable () -> Unit)? = null,
    val dialogConfiguration: DialogConfiguration? = null,
    internal val loading: Boolean = false,
    internal val name: String = "",
    internal val email: String = "",
    internal val profileUrl: String? = null,
    internal val isActionButtonEnabled: Boolean = true,
)
