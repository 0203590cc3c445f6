/*
 * A base fragment that inflates the given layout and stores a title and three flags. Subclasses
 * must implement the change callbacks, which the plain setters never call.
 */
package app.ui.binding

import androidx.fragment.app.Fragment

abstract class BaseFragment(contentLayoutId: Int) : Fragment(contentLayoutId) {

    var title: String = "default"

    var isEnabled: Boolean = false

    var isSelected: Boolean = false

    var isExpanded: Boolean = false

    abstract fun onExpandedChanged(value: Boolean)
    abstract fun onTitleChanged(value: String)
    abstract fun onEnabledChanged(value: Boolean)
    abstract fun onSelectedChanged(value: Boolean)
}
