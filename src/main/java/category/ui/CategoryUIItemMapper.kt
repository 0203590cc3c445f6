/*
 * Turns a domain Category into a CategoryUIItem for display. toUiItem copies the id, bookmark
 * count and selection flag straight across. It gets the label and icon from the labelAndIcon
 * extension, which resolves every localized string through the injected StringResource.
 */
package category.ui

import app.drawables.R.drawable as DrawableIds
import app.resources3.StringResourceIds
import app.strings.StringResource
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryType

class CategoryUIItemMapper constructor(
    private val stringResource: StringResource
) {
    /**
     * Mapping is one to one: the category's bookmarks count becomes links, so links holds that
     * count.
     */
    fun toUiItem(category: Category): CategoryUIItem {
        // The destructured pair holds the display label first and the drawable resource id second.
        val (name, icon) = category.labelAndIcon(stringResource)

        return CategoryUIItem(
            id = category.id,
            name = name,
            links = category.bookmarks,
            icon = icon,
            isSelected = category.isSelected
        )
    }

    // Custom categories keep their own name; one named like the QR code label gets the QR code icon.
    fun Category.labelAndIcon(stringResource: StringResource): Pair<String, Int> {
        // Built-in types always show a localized label with a fixed icon. This when has no else
        // branch and is used as a value, so adding a CategoryType entry does not compile until it
        // gets a branch here.
        return when (categoryType) {
            CategoryType.VIDEOS -> stringResource.getString(StringResourceIds.bookmarks_category_videos) to DrawableIds.ic_bookmark_videos_item
            CategoryType.AUDIOS -> stringResource.getString(StringResourceIds.bookmarks_category_audios) to DrawableIds.ic_bookmark_music_item
            CategoryType.ARTICLES -> stringResource.getString(StringResourceIds.bookmarks_category_articles) to DrawableIds.ic_bookmark_articles_item
            CategoryType.LINKEDIN -> stringResource.getString(StringResourceIds.bookmarks_category_linkedin) to DrawableIds.ic_bookmark_linkedin_item
            CategoryType.FACEBOOK -> stringResource.getString(StringResourceIds.bookmarks_category_facebook) to DrawableIds.ic_bookmark_facebook_item
            CategoryType.CUSTOM -> {
                // ignoreCase is true, so a name that differs from the qr_code string only in
                // letter case still gets the QR icon, and the stored name is shown unchanged.
                this.name to if (this.name.equals(stringResource.getString(StringResourceIds.qr_code), true))
                    DrawableIds.ic_bookmark_qrcode_item
                else
                    DrawableIds.ic_bookmark_links_item
            }
        }
    }
}
