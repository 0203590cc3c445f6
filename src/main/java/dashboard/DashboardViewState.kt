package dashboard

/** The dashboard's load of the backend configuration: loaded (whether it gave the modules ads), or failed. */
sealed interface DashboardViewState {
    data class Loaded(val hasAds: Boolean) : DashboardViewState

    data object Error : DashboardViewState
}
