package com.brabedor.module.contactcleanupcore.datasources.localdb

import b8.g_2
import com.brabedor.module.contactcleanupcore.models.Contact
import k8.d_2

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
