package com.brabedor.module.contactcleanupcore.datasources.localdb

import androidx.room.EntityDeleteOrUpdateAdapter as g_2
import com.brabedor.module.contactcleanupcore.models.Contact
import androidx.sqlite.SQLiteStatement as d_2

/**
 * Matches a single row by contactId only; the other fields of the entity are not used.
 */
class ContactDeletionAdapter:g_2<Contact>() {
    public override fun b(): String {
        return "DELETE FROM `Contact` WHERE `contactId` = ?"
    }

    public override fun a(statement: d_2, entity: Contact) {
        statement.c(1, entity.contactId)
    }
}
