package app.bookmarks.mapping

/** The category converter the repositories use, as [CategoryMapper] implements it. */
interface SettingToCategoryEntityConverter : TagConverter
