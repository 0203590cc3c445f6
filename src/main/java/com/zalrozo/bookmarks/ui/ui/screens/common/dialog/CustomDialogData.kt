package com.zalrozo.bookmarks.ui.ui.screens.common.dialog

import kotlinx.serialization.Serializable

/**
 * The texts of the toast dialog; it is passed in a navigation route, so it is serializable.
 * Either text may be absent.
 */
@Serializable
data class CustomDialogData(
    val title: String? = null,
    val description: String? = null
)
