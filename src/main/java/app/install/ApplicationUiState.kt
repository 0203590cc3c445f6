package app.install

import app.receiver.state.AppInstallRequest as BaseApp

/**
 * applications has no default, so every instance must supply a list.
 */
data class ApplicationUiState(
    val loading: Boolean = false,
    val applications: List<BaseApp>,
    val applicationInstalling: Boolean = false,
) {
    /** Busy while loading or while an app is being installed: back is ignored then. */
    val isBusy: Boolean get() = loading || applicationInstalling
}
