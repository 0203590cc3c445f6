/*
 * Room callback that fills in predefined categories when the database file is first created. It
 * reads the items from the injected ProductSource, keeps only the CategoryEntity ones, and inserts
 * them with the DAO on a background coroutine.
 */
package app.data.database

import androidx.room.RoomDatabase as c0_2
import javax.inject.Provider as a_2
import androidx.sqlite.db.SupportSQLiteDatabase as c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import bookmark.entity.CategoryEntity
import app.data.dao.CategoryDao

class PredefinedCategoryCallback(
    private val categoryDaoProvider: a_2<CategoryDao>,
    private val predefinedCategoryProvider: ProductSource,
) : c0_2.Callback() {

    /**
     * Under a SupervisorJob, a failed seed coroutine does not cancel the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())

    // Seeds the predefined categories once the database has been created.
    override fun onCreate(db: c_2) {
        super.onCreate(db)

        // onCreate returns before the insert finishes, so early reads may not see the seeded rows
        // yet.
        scope.launch(Dispatchers.IO) {
            // The DAO comes from the Provider inside the coroutine, not at construction.
            val categoryDao = categoryDaoProvider.get()
            val categories = predefinedCategoryProvider.listItems().filterIsInstance<CategoryEntity>()
            categoryDao.insertAll(categories)
        }
    }

}
