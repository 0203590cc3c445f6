package flow

// The names this package's importers use; each is the one class that serves them.
typealias Flow<T> = kotlinx.coroutines.flow.Flow<T>
