package reflect

// The names this package's importers use; each is the one class that serves them.
typealias ContactsSyncStep = com.squareup.moshi.JsonWriter
typealias FileBytesSender<T> = com.squareup.moshi.JsonAdapter<T>
typealias TextStyleType = com.squareup.moshi.Moshi
typealias Types = com.squareup.moshi.Types
