/*
 * Supplies Room with the statement that deletes one Contact, matching the row by the entity's
 * contactId.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import androidx.room.EntityDeleteOrUpdateAdapter as g_2
import com.brabedor.module.contactcleanupcore.models.Contact
import androidx.sqlite.SQLiteStatement as d_2

class ContactDeletionAdapter:g_2<Contact>() {
    public override fun createQuery(): String {
        return "DELETE FROM `Contact` WHERE `contactId` = ?"
    }

    public override fun bind(statement: d_2, entity: Contact) {
        // Index 1 is the single placeholder in the query above.
        statement.bindLong(1, entity.contactId)
    }
}
