package app.ui.battery

/** A switch of the battery life screen: its title, whether it is on, and the setting it stands for. */
data class ToggleItem(
    val title: String,
    val isChecked: Boolean,
    val type: ToggleType,
)
