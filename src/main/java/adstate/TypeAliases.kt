package adstate

// The names this package's importers use; each is the one class that serves them.
typealias NativeAdState = app.ads.banner.LoadState
