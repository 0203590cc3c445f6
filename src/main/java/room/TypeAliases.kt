package room

// The names this package's importers use; each is the one class that serves them.
typealias EntityDeleteOrUpdateAdapter<T> = androidx.room.EntityDeleteOrUpdateAdapter<T>
typealias EntityInsertAdapter<T> = androidx.room.EntityInsertAdapter<T>
typealias EntityInsertionAdapter<T> = androidx.room.EntityInsertAdapter<T>
typealias EntityUpsertAdapter<T> = androidx.room.EntityUpsertAdapter<T>
typealias RoomDatabase = androidx.room.RoomDatabase
