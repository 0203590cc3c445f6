package add_extension

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewModelScope
import addextension.AddExtensionState
import app.image.transform.ImageLoader
import com.zalrozo.beam.clone.presentation.sender_dashboard.SenderDashboardViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.WeakHashMap

// The add-extension sheet's calls, on the dashboard's view model and the app's parts.

private fun AddExtensionState.toUiState() = AddExtensionUiState(name = text, errorMessage = errorMessage, error = validationError)

private val sheetStates = WeakHashMap<SenderDashboardViewModel, StateFlow<AddExtensionUiState>>()

/** The sheet's field as the dashboard's view model keeps it (one flow for each view model). */
val SenderDashboardViewModel.uiState: StateFlow<AddExtensionUiState>
    get() = synchronized(sheetStates) {
        sheetStates.getOrPut(this) {
            extensionNameState.map { it.toUiState() }
                .stateIn(viewModelScope, SharingStarted.Eagerly, extensionNameState.value.toUiState())
        }
    }

/** A drawable icon, tinted by [tint]. */
@Composable
fun ImageLoader.loadIcon(res: Int, modifier: Modifier, tint: ColorFilter?) =
    Image(painter = painterResource(res), contentDescription = null, modifier = modifier, colorFilter = tint)
