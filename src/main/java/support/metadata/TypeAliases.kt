package support.metadata

// The names this package's importers use; each is the one class that serves them.
typealias ConverterFactory = com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
