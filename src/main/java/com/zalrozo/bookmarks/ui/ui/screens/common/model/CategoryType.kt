package com.zalrozo.bookmarks.ui.ui.screens.common.model

import kotlinx.serialization.Serializable

/** The kind of a category on screen, one for each stored BookmarkType. */
@Serializable
enum class CategoryType { VIDEOS, AUDIOS, ARTICLES, LINKEDIN, FACEBOOK, CUSTOM }
