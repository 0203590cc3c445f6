/*
 * Builds the display model for one stored item of a category. Text fields are copied from the
 * item, the icon is chosen from the owning category's type, and updatedTime goes through the
 * injected date formatter twice, once with the DAY_MONTH_YEAR pattern and once with HOUR_MIN_AM.
 */
package app.categoryitems

import androidx.annotation.DrawableRes
import app.dateformat.DateFormatter
import app.format2.DateFormatPattern
import app.resources.R.drawable as DrawableIds
import com.zalrozo.bookmarks.ui.ui.screens.common.model.Category
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryItem
import com.zalrozo.bookmarks.ui.ui.screens.common.model.CategoryType

class CategoryItemMapper(

    private val dateFormatter: DateFormatter
) {
    @DrawableRes
    private fun getCategoryIcon(category: Category): Int = when (category.categoryType) {
        CategoryType.VIDEOS -> DrawableIds.ic_bookmark_videos_item
        CategoryType.AUDIOS -> DrawableIds.ic_bookmark_music_item
        CategoryType.ARTICLES -> DrawableIds.ic_bookmark_articles_item
        CategoryType.LINKEDIN -> DrawableIds.ic_bookmark_linkedin_item
        CategoryType.FACEBOOK -> DrawableIds.ic_bookmark_facebook_item
        CategoryType.CUSTOM -> DrawableIds.ic_bookmark_links_item
    }

    fun toUiItem(
        item: CategoryItem,
        category: Category
    ): CategoryItemUi {
        return CategoryItemUi(
            id = item.id,
            name = item.name,
            link = item.link,
            favUrl = item.favUrl,
            icon = getCategoryIcon(category),
            date = dateFormatter.formatDate(item.updatedTime , DateFormatPattern.DAY_MONTH_YEAR , true).orEmpty(),
            time = dateFormatter.formatDate(item.updatedTime , DateFormatPattern.HOUR_MIN_AM , true).orEmpty(),
        )
    }
}
