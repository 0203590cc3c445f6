/*
 * Holds one item ready to draw: date and time are already formatted text and the icon is a
 * drawable resource id.
 */
package app.categoryitems

import androidx.annotation.DrawableRes

data class CategoryItemUi(
    val id: String,
    val name: String,
    val link: String,
    val date: String,
    val time: String,
    val favUrl: String,
    @DrawableRes
    val icon: Int
) {
    override fun toString(): String {
        return "CategoryItemUIItem(id=$id, name=$name, link=$link, date=$date, time=$time, favUrl=$favUrl, icon=$icon)"
    }
}
