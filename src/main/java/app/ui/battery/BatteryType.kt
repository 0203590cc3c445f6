/*
 * A closed set of battery chemistries. Other carries a nullable name for any type not listed.
 */
package app.ui.battery

sealed class BatteryType {
    data object LithiumIon : BatteryType()

    data object LithiumPolymer : BatteryType()
    data class Other(val name: String?) : BatteryType()
}
