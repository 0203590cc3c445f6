package app.capability2

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.resources4.DrawableRes as ModuleIcons
import app.resources4.StringRes as ModuleTexts
import app.ui.theme.ColorPalette

/**
 * One suggestion on the screen that ends a clone: a module that tidies the new phone, with its
 * icon on a tinted circle, its text and button, opened through its link.
 */
data class CompletedDataItem(
    @DrawableRes val icon: Int,
    val iconBackgroundColor: Color,
    val iconBackgroundAlpha: Float = 0.16f,
    @StringRes val description: Int,
    @StringRes val buttonText: Int,
    @ColorRes val buttonTextColor: Int,
    val deeplink: String,
) {
    /** The text of the suggestion, as the phone layouts name it. */
    @get:StringRes
    val body: Int get() = description

    /** What the phone layout sends when the suggestion is tapped: its link. */
    val id: String get() = deeplink

    /** The button's text and colour, as the tablet layouts name them. */
    @get:StringRes
    val actionLabel: Int get() = buttonText

    @get:ColorRes
    val actionTextColor: Int get() = buttonTextColor

    companion object {
        /** The suggestions shown once a clone has ended: clean up the storage, then the contacts. */
        fun initialItems(): List<CompletedDataItem> = listOf(
            CompletedDataItem(
                icon = ModuleIcons.ic_galleryicon,
                iconBackgroundColor = Color(ColorPalette.colorOrangeDeep.toULong()),
                description = ModuleTexts.storage_module_description,
                buttonText = StringResourceIds.clean_now,
                buttonTextColor = ColorValueResources.blue,
                deeplink = "smarttransfer://module/storage",
            ),
            CompletedDataItem(
                icon = ModuleIcons.ic_contactcleanericon,
                iconBackgroundColor = Color(ColorPalette.colorSkyBlue.toULong()),
                description = ModuleTexts.contacts_module_description,
                buttonText = StringResourceIds.clean_now,
                buttonTextColor = ColorValueResources.blue,
                deeplink = "smarttransfer://module/cc",
            ),
        )
    }
}
