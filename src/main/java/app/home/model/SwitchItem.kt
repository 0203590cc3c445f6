/*
 * One switch entry; only isChecked can change, title and itemType stay fixed.
 */
package app.home.model

data class SwitchItem(
    val title: String,
    var isChecked: Boolean,
    val itemType: SettingItemType
)
