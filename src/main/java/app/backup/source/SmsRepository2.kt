/*
 * Reads SMS rows from the system SMS provider into SMSModel objects and writes SMSModel lists back
 * into it. Cursor.toSmsModel is the one row mapper shared by getAllSms and submitAll, and
 * toContentValues is the reverse mapping used by saveList. fetchLatest returns only row ids, which
 * can be passed to submitAll to load those rows in full. getAllSms returns null rather than an
 * empty list when isSupported is false.
 */
package app.backup.source

import android.content.ContentValues
import android.database.Cursor
import android.provider.Telephony
import app.content.ContentResolverWrapper
import app.contracts.SuspendRepository
import app.cursor.string
import app.device.OsVersionChecker
import app.repository4.ListSuspender
import app.telephony.DeviceTelephonyFeature
import com.zalrozo.migration.internal.models.SMSModel

internal class SmsRepository2(
    val contentResolver: ContentResolverWrapper,
    val telephonyFeature: DeviceTelephonyFeature,
    val osVersionChecker: OsVersionChecker
) : SmsRepository, SuspendRepository, ListSuspender {

    override suspend fun getAllSms(): List<SMSModel>? {
        return if (isSupported) {
            // filterIsInstance narrows the query result to SMSModel and drops any null entries.
            contentResolver.queryList(Telephony.Sms.CONTENT_URI, null, null) { it.toSmsModel() }?.filterIsInstance<SMSModel>()
        } else {
            null
        }
    }

    /**
     * Returns the _id values of the input models, not ids assigned by the provider;
     * toContentValues leaves _id out, so inserted rows get new ids. Any exception is printed and
     * turns the whole result into an empty list, even if some rows were already inserted.
     */
    override suspend fun saveList(items: List<*>): List<String> = runCatching {
        // Items that are not SMSModel are skipped without error.
        val list = items.filterIsInstance<SMSModel>()
        // When b() returns true, all rows go in one bulkInsert call; otherwise each model gets its
        // own insert call.
        if (osVersionChecker.b()) {
            val values = list.map { it.toContentValues() }
            contentResolver.bulkInsert(Telephony.Sms.CONTENT_URI, values)
            list.map { it._id }
        } else {
            list.map {
                contentResolver.insert(Telephony.Sms.CONTENT_URI, it.toContentValues())
                it._id
            }
        }
    }.getOrElse {
        it.printStackTrace()
        emptyList()
    }

    override suspend fun fetchLatest(): List<String> {
        // Only the _id column is projected; ids that read as null are dropped, and a null query
        // result becomes an empty list.
        return contentResolver.queryList(Telephony.Sms.CONTENT_URI, null, arrayOf(Telephony.Sms._ID)) { it.readId() }
            ?.filterIsInstance<String>() ?: emptyList()
    }


    override suspend fun submitAll(items: List<*>): List<SMSModel> {
        // Ids are turned into strings with toString so they can be bound as selection arguments.
        val list = items.map { it.toString() }
        // Any failure, including a missing column hitting !! in toSmsModel, yields an empty list.
        return runCatching {
            val sms = mutableListOf<SMSModel>()
            // One "?" per id for the IN clause
            val placeholder = (0 until list.size).joinToString(prefix = "", postfix = "", separator = ",") {
                "?"
            }
            // For ids [5, 9, 12] the selection becomes "_id in (?,?,?)" with ["5","9","12"] bound
            // in that order.
            val array = list.toTypedArray()
            contentResolver.queryTransformed(
                Telephony.Sms.CONTENT_URI, null,
                selection = "_id in ($placeholder)",
                selectionArgs = array, null
            ) {
                // collectSms takes this repository because toSmsModel is a member extension and
                // needs it as receiver.
                collectSms(sms, this@SmsRepository2, it)
            }
            sms

        }.getOrNull() ?: emptyList()
    }

    override val isSupported: Boolean get() = telephonyFeature.available && contentResolver.exists(Telephony.Sms.CONTENT_URI)

    private companion object {
        fun collectSms(list: MutableList<SMSModel>, repository: SmsRepository2, it: Cursor) = list.apply {
            while (it.moveToNext()) {
                val sms = with(repository) { it.toSmsModel() }
                list.add(sms)
            }
        }

        fun Cursor.readId(): String? {
            return string("_id")
        }
    }

    fun SMSModel.toContentValues() = ContentValues().apply {
        put("address", address)
        put("date", date)
        put("read", read)
        put("type", type)
        put("body", body)
    }

    fun Cursor.toSmsModel(): SMSModel {
        // All six columns must be present and non-null, or !! throws NullPointerException; read,
        // date and type are kept as strings.
        val id = string("_id")!!
        val address = string("address")!!
        val body = string("body")!!
        val read = string("read")!!
        val date = string("date")!!
        val type = string("type")!!
        return SMSModel(
            _id = id,
            address = address,
            body = body,
            read = read,
            date = date,
            type = type,
        )
    }
}
