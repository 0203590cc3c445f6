package moshi

// The names this package's importers use; each is the one class that serves them.
typealias FromJson = com.squareup.moshi.FromJson
typealias Json = com.squareup.moshi.Json
typealias JsonAdapter<T> = com.squareup.moshi.JsonAdapter<T>
typealias JsonClass = com.squareup.moshi.JsonClass
typealias JsonWriter = com.squareup.moshi.JsonWriter
typealias Moshi = com.squareup.moshi.Moshi
typealias ToJson = com.squareup.moshi.ToJson
typealias Types = com.squareup.moshi.Types
