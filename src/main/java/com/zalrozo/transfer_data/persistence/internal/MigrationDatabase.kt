/*
 * Declares a Room database that exposes four DAOs; MigrationDatabase_Impl supplies the schema, the
 * table setup and each DAO instance.
 */
package com.zalrozo.transfer_data.persistence.internal

import androidx.room.RoomDatabase
import data.database.ApplicationDao
import data.database.FileExtensionDao
import data.database.TransferredDataDao
import data.database.TransferredFileDao

internal abstract class MigrationDatabase: RoomDatabase() {
    abstract fun getApplicationDao(): ApplicationDao

    abstract fun getTransferredFileDao(): TransferredFileDao

    abstract fun getTransferredDataDao(): TransferredDataDao

    abstract fun getFileExtensionDao(): FileExtensionDao
}
