package contactsync

import com.brabedor.module.contactcleanupcore.models.Contact
import kotlinx.coroutines.flow.Flow

/** Merges groups of contacts, each group into one contact; emits progress in percent. */
interface ContactStats {
    suspend fun mergeAll(contactGroups: List<List<Contact>>): Flow<Float>
}
