package app.reflect

// The names this package's importers use; each is the one class that serves them.
typealias AdapterGen = com.squareup.moshi.JsonClass
typealias ContactsSyncStep = com.squareup.moshi.JsonWriter
typealias FieldName = com.squareup.moshi.Json
typealias FileBytesSender<T> = com.squareup.moshi.JsonAdapter<T>
typealias ParseException = com.squareup.moshi.JsonDataException
typealias ParseException2 = com.squareup.moshi.JsonDataException
typealias TextStyleType = com.squareup.moshi.Moshi
