package ui.state

/** An item of a list that the user can dismiss. */
interface Dismissible {
    val id: Int

    fun markDismissed()
}
