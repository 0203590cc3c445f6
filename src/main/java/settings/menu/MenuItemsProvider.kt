package settings.menu

import app.home.model.SettingItem

/** Supplies the entries of home's menu, in display order. */
interface MenuItemsProvider {
    fun buildItems(): List<SettingItem>
}
