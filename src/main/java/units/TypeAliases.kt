package units

// The names this package's importers use; each is the one class that serves them.
typealias SizeUnit = app.format2.ByteUnit
