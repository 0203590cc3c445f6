package app.home.model

/** The settings tab's switches: the quick-action notification panel and push notifications. */
enum class SettingItemType { QUICK_ACTION, PUSH_NOTIFICATION }
