package nativeads

// The names this package's importers use; each is the one class that serves them.
typealias NativeAdDisplayer = app.source.NativeAdDisplayer
