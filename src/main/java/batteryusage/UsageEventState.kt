package batteryusage

/** The battery usage screen's state: whether it is still loading. */
data class UsageEventState(val isLoading: Boolean = false)
