package app.transfer4

import app.core2.ContentCategory
import app.core2.ContentType
import com.zalrozo.migration.model.DataContent

/**
 * The device content the share picker offers, by type and category.
 */
interface ContentProviderRepository {
    fun getAllTypes(): List<ContentType>

    /** The media types only: pictures, videos and audio. */
    fun getBasicTypes(): List<ContentType>

    /** The category tabs of a type; empty for a type without categories. */
    fun categoriesFor(type: ContentType): List<ContentCategory>

    suspend fun loadContents(type: ContentType, categories: List<android.net.Uri>): List<DataContent>
}
