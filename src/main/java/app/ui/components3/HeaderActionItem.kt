package app.ui.components3

/** The action a screen header offers beside its title; [onClick] runs when it is tapped. */
data class HeaderActionItem(
    val onClick: () -> Unit,
)
