/*
 * Maps an account to a display label and icon, and picks a list item's color by cycling through a
 * fixed palette for each ContactType.
 */
package contacts

import accounts.AccountInfo
import app.resources.DrawableRes
import app.resources3.ColorValueResources

val contactColors = listOf(
    ColorValueResources.blue_opt_20,
    ColorValueResources.peachCream,
    ColorValueResources.amour,
    ColorValueResources.pale_mint
)

val phoneColors = listOf(
    ColorValueResources.list_box_border,
    ColorValueResources.green_opt_10,
)
val emailColors = listOf(
    ColorValueResources.amour,
    ColorValueResources.peachCream
)
val addressColors = listOf(
    ColorValueResources.amour,
    ColorValueResources.peachCream
)

/**
 * Known account types get a fixed brand label; any other type falls back to the account's own name
 * and a generic icon.
 */
fun getSourceLabelAndIcon(source: AccountInfo): Pair<String, Int> {
    return when (source.accountType) {
        "com.google" -> "Google" to DrawableRes.ic_google
        "com.osp.app.signin" -> "Samsung" to DrawableRes.ic_samsung
        else -> source.name to DrawableRes.ic_missing_phone_icon
    }
}

fun colorFor(i: Int, type: ContactType): Int {

    // The when has no else, so adding a ContactType requires a new branch here.
    val colorList = when (type) {
        ContactType.CONTACT -> contactColors
        ContactType.PHONE -> phoneColors
        ContactType.EMAIL -> emailColors
        ContactType.ADDRESS -> addressColors
    }
    // Modulo wraps the index so colors repeat: with two phone colors, item 3 gets index 1.
    return colorList[i % colorList.size]
}
