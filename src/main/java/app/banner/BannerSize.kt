package app.banner

/** How a banner is sized; the app's banners adapt to the screen's width. */
enum class BannerSize {
    ADAPTIVE,
}
