/*
 * Room database callback that holds its own SupervisorJob coroutine scope; onOpen only calls the
 * default.
 */
package app.database3

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class ScopedDbCallback : RoomDatabase.Callback() {

    /**
     * Failures in child coroutines don't cancel siblings.
     */
    val scope = CoroutineScope(SupervisorJob())

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
    }
}
