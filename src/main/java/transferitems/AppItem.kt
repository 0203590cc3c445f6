package transferitems

/** An app of the old phone offered under Apps, and whether it is picked. */
data class AppItem(
    val packageName: String,
    val name: String,
    val isSelected: Boolean = false,
)
