package com.zalrozo.beam.resources.model

import androidx.annotation.Keep

/**
 * Represents the different types of applications supported by the app.
 */
@Keep
enum class AppType {
    SHARE,
    CLONE,
    CONTACTS,
    STORAGE,
    BOOKMARKS,
    BATTERY,
    NETWORK,
    DASHBOARD,
    DEFAULT,
}
