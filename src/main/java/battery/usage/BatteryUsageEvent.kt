package battery.usage

/**
 * What the battery usage screen asks of its view model.
 */
sealed interface BatteryUsageEvent {
    /** Back: the status is marked seen and the screen is left. */
    data object OnBackPressed : BatteryUsageEvent
}
