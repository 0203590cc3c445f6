package format

// The names this package's importers use; each is the one class that serves them.
typealias BytesFormatter = formatting.BytesFormatter
typealias AdFormat = app.ads2.AdType
