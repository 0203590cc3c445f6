package app.state4

import app.ui.util.NavigationCommand
import kotlinx.coroutines.flow.Flow
import ra.AdConfigurationEvent

/**
 * The sender's transfer screen's view model base: a [TransferStateViewModel] whose first state is
 * [uiState] and whose full-screen ad runs under [adPlacement].
 */
abstract class TransferScreenViewModel<S>(
    keyValueStore: Flow<AdConfigurationEvent>? = null,
    premiumBeamAdRepo: Flow<AdConfigurationEvent>? = null,
) : TransferStateViewModel<S>(overlay = keyValueStore, preview = premiumBeamAdRepo) {

    /** The screen's first state. */
    abstract val uiState: S

    override val initialState: S get() = uiState

    /** The ad tag of the next full-screen ad. */
    var adPlacement: String
        get() = getTag()
        set(value) = setTag(value)

    /** Runs the action queued to follow the ad, once. */
    fun runStartAction() = release()

    fun navigate(command: () -> NavigationCommand) = emitAndSendEvent(command)

    fun finishScreen() = emitAndSendEvent { NavigationCommand.NavigateBack }

    /** Releases what the screen held; runs when the view model is cleared. */
    open fun clearResources() = Unit

    override fun onCleared() {
        clearResources()
        super.onCleared()
    }
}
