/*
 * Dismissal here is one-way: after markDismissed, isDismissed stays true and no member resets it.
 */
package ui.state

class DismissibleItem(override val id: Int) : Dismissible {
    private var dismissed = false
    override fun markDismissed() {
        dismissed = true
    }

    val isDismissed: Boolean
        get() = dismissed
}
