/*
 * Holds the dashboard's loading flag and whether the premium button shows, both false by default.
 */
package app.dashboard.home

data class DashboardUiState(
    val isLoading: Boolean = false,
    val showGetPremiumButton: Boolean = false
)
