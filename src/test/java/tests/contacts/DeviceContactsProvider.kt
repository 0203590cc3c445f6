package tests.contacts

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric

/**
 * The device's contacts for the tests: raw contacts and their data rows in SQLite, read through
 * the data, contacts and raw contact entity views the contacts provider offers. Each raw contact is its own contact.
 */
class DeviceContactsProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT, account_type TEXT)")
        execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, is_super_primary INTEGER, " +
            (1..14).joinToString { "data$it TEXT" } + ", data15 BLOB)")
        val name = "(SELECT n.data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = 'vnd.android.cursor.item/name')"
        execSQL("CREATE VIEW data_view AS SELECT d.*, r.contact_id, r.account_name, r.contact_id AS lookup, NULL AS photo_uri, " +
            "$name AS display_name, CASE WHEN $name IS NULL THEN 0 ELSE 40 END AS display_name_source FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id")
        execSQL("CREATE VIEW contacts AS SELECT r.contact_id AS _id, r.contact_id AS lookup, EXISTS(SELECT 1 FROM data p WHERE p.raw_contact_id = r._id " +
            "AND p.mimetype = 'vnd.android.cursor.item/phone_v2') AS has_phone_number FROM raw_contacts r")
        execSQL("CREATE VIEW entity AS SELECT d.*, d._id AS data_id, NULL AS sourceid FROM data d")
    }

    override fun onCreate() = true

    private fun table(uri: Uri) = when (uri.pathSegments.first()) {
        "raw_contacts" -> if (uri.lastPathSegment == "entity") "entity" else "raw_contacts"
        "data" -> "data_view"
        "contacts" -> "contacts"
        else -> error("no table for $uri")
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
        // raw_contacts/<id>/entity: the data rows of one raw contact.
        if (table(uri) == "entity") return db.query("entity", projection, "raw_contact_id = ?", arrayOf(uri.pathSegments[1]), null, null, order)
        val where = if (uri.pathSegments.size > 1) "_id = ${ContentUris.parseId(uri)}" else selection
        return db.query(table(uri), projection, where, args, null, null, order)
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = if (table(uri) == "raw_contacts") {
            db.insert("raw_contacts", "account_name", values).also { db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = $it") }
        } else db.insert("data", null, values)
        return ContentUris.withAppendedId(uri, row)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        db.delete("raw_contacts", selection, args).also { db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)") }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null

    /** The contacts' names and phone numbers, by contact id. */
    fun contacts(): Map<Long, Pair<String?, List<String>>> =
        db.rawQuery("SELECT r.contact_id, (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/name'), " +
            "(SELECT group_concat(data1, '|') FROM data WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/phone_v2') FROM raw_contacts r", null).use { c ->
            buildMap { while (c.moveToNext()) put(c.getLong(0), c.getString(1) to (c.getString(2)?.split('|') ?: emptyList())) }
        }

    companion object {
        fun install(): DeviceContactsProvider = Robolectric.setupContentProvider(DeviceContactsProvider::class.java, ContactsContract.AUTHORITY)

        /** Adds a contact on the device as the phone's own contacts app would. */
        fun add(name: String, vararg phones: String) {
            val resolver = ApplicationProvider.getApplicationContext<Context>().contentResolver
            val raw = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, ContentValues())!!)
            fun data(mimetype: String, value: String) = resolver.insert(ContactsContract.Data.CONTENT_URI, ContentValues().apply {
                put("raw_contact_id", raw); put("mimetype", mimetype); put("data1", value); put("data2", 2)
            })
            if (name.isNotEmpty()) data("vnd.android.cursor.item/name", name)
            phones.forEach { data("vnd.android.cursor.item/phone_v2", it) }
        }
    }
}
