/*
 * Immutable form state, replaced through data-class copy. The defaults describe a fresh form: not
 * loading, empty name and email, the action button enabled, and validation preset to EMPTY_NAME.
 */
package editprofile

import app.signup.InputValidation
import androidx.compose.runtime.Composable
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration
import java.io.File

data class ProfileState(
    val dialogComposable: (@Composable () -> Unit)? = null,
    val loading: Boolean = false,
    val name: String = "",
    val email: String = "",
    val profileUrl: String? = null,
    val imageFile: File? = null,
    val errorMessage: String? = null,
    val isActionButtonEnabled: Boolean = true,
    val inputValidation: InputValidation? = InputValidation.EMPTY_NAME,
    val dialogConfiguration: DialogConfiguration? = null,
)
