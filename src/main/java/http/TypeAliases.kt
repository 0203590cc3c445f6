package http

// The names this package's importers use; each is the one class that serves them.
typealias ChunkData = okhttp3.RequestBody
typealias MediaType = okhttp3.MediaType
typealias RequestBody = okhttp3.RequestBody
typealias ResponseBody = okhttp3.ResponseBody
