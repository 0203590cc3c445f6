/*
 * States of a selection flow: initial, calculating with formatted size and time, completed with
 * dashboard data, or an application list.
 */
package app.storage

sealed interface SelectionState {
    object Initial : SelectionState

    data class Completed(
        val senderDashboardData: SenderDashboardData
    ) : SelectionState

    class Calculating(
        val selectionSize: String,
        val estimatedTime: String,
        val targetAvailableSpaceState: SizeValue
    ) : SelectionState

    data class ApplicationList(val list: List<Any>) : SelectionState
}
