/*
 * Declares the contact Room database and the two DAO accessors its implementing subclass must
 * supply.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import androidx.room.RoomDatabase as c0_2
import dao.ContactDao
import dao.RawContactDao

abstract class ContactRoomDatabase:c0_2()  {
    abstract fun getDuplicateDao():ContactDao
    abstract fun getContactDao():RawContactDao
}
