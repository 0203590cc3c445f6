/*
 * A recommended action entry. The mutable isChecked flag takes part in equals and hashCode.
 */
package app.ui.battery

data class Recommended(
    val title: String,
    val description: String,
    val minutes: String?,
    val icon: Int?,
    var isChecked: Boolean,
    val itemType: DeviceAction,
)
