/*
 * Room database contract with three DAO accessors; the generated subclass supplies the instances
 * and the schema.
 */
package com.zalrozo.storage.engine.impl.data.database

import androidx.room.RoomDatabase as c0_2
import app.media.dao.FavoriteRepository
import app.media.dao.FolderRepository
import app.media.dao.MediaDao

abstract class MediaDatabase: c0_2() {
    abstract fun mediaDao(): FavoriteRepository
    abstract fun favoriteDao(): MediaDao
    abstract fun myFolderDao(): FolderRepository
}
