package app.mms

import com.zalrozo.migration.internal.models.MMSModel
import java.io.InputStream

/** The phone's MMS messages: their ids, each message with its addresses and parts, and a part's bytes. */
interface MmsRepository {
    suspend fun getAllMessageIds(): List<String>

    suspend fun getMessage(id: String): MMSModel?

    suspend fun loadPartData(partId: Long): InputStream?
}
