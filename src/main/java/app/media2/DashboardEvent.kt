package app.media2

/** A media scan that failed, with its cause. */
data class DashboardEvent(val error: Throwable)
