package ads

// The names this package's importers use; each is the one class that serves them.
typealias BannerAdDisplayer = app.source.BannerAdDisplayer
typealias NativeBannerAdsDisplayer = app.source.BannerAdDisplayer
