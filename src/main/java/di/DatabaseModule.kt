/*
 * A Dagger module that builds the Room event database with its 1-to-2 migration and a callback,
 * and exposes its DAO so dependents get an EventDao taken from the provided database.
 */
package di

import android.content.Context
import androidx.room.Room as s_2
import com.zalrozo.beam.core.util.backend.database.EventDatabase
import dagger.Module
import dagger.Provides
import app.database3.ScopedDbCallback
import app.events.db.EventDao

@Module
internal class DatabaseModule {

    @Provides
    fun provideEventDatabase(
        context: Context,
        categoryDaoProvider: app.provider.CategoryDaoProvider,
    ): EventDatabase {
        // Opens "events-database"; a schema version bump without a matching migration makes Room
        // fail when it opens the database.
        return s_2.databaseBuilder(
            context,
            EventDatabase::class.java,
            "events-database"
        ).addMigrations(EventDatabase.MIGRATION_1_2)
            .addCallback(
                ScopedDbCallback(
                )
            )
            .build()
    }

    @Provides
    fun provideEventDao(
        database: EventDatabase,
    ): EventDao = database.eventDao()

    companion object DatabaseModuleCompanion
}
