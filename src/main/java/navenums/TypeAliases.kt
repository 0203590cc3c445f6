package navenums

// The names this package's importers use; each is the one class that serves them.
typealias EnumArraySerializer<E> = com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType<E>
