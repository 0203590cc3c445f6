/*
 * Defines a closed set of media categories, each a data class that carries only an item count and
 * can be written to an Android Parcel through code generated by @Parcelize.
 */
package com.zalrozo.beam.melnolia.presentation.util

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface MediaType : Parcelable {
    /**
     * Each case overrides this count, and most cases default it to zero.
     */
    val count: Int

    /**
     * Data class equality includes count, so DuplicateImages(3) != DuplicateImages(5). Use `is`
     * checks when only the category matters.
     */
    @Parcelize
    data class DuplicateImages(override val count: Int = 0) : MediaType

    @Parcelize
    data class AllMedia(override val count: Int = 0) : MediaType

    @Parcelize
    data class BlurImages(override val count: Int = 0) : MediaType

    @Parcelize
    data class DuplicateVideos(override val count: Int = 0) : MediaType

    /**
     * Unlike most cases, Favourite has no default, so callers must pass a count.
     */
    @Parcelize
    data class Favourite(override val count: Int) : MediaType

    @Parcelize
    data class SimilarImages(override val count: Int = 0) : MediaType

    @Parcelize
    data class RelatedImages(override val count: Int = 0) : MediaType

    @Parcelize
    data class ScreenShots(override val count: Int = 0) : MediaType

    /**
     * Safe also has no default count.
     */
    @Parcelize
    data class Safe(override val count: Int) : MediaType

    @Parcelize
    data class Facebook(override val count: Int = 0) : MediaType

    @Parcelize
    data class Telegram(override val count: Int = 0) : MediaType

    @Parcelize
    data class WeChat(override val count: Int = 0) : MediaType

    @Parcelize
    data class Line(override val count: Int = 0) : MediaType

    @Parcelize
    data class Notes(override val count: Int = 0) : MediaType

    @Parcelize
    data class Whatsapp(override val count: Int = 0) : MediaType

    @Parcelize
    data class Signal(override val count: Int = 0) : MediaType
}
