package navtype

// The names this package's importers use; each is the one class that serves them.
typealias NavTypeInt = com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
