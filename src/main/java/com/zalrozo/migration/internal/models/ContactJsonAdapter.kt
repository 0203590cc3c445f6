/*
 * Converts a Contact to and from one JSON object through Moshi. The constructor resolves one
 * delegate adapter per value type, and both directions reuse them, so the adapter keeps no state
 * between calls. Reading takes the object's keys in whatever order they arrive and matches each
 * against a fixed name table. The table position picks which local to fill, and after the loop
 * every required value is checked before the Contact is built. Writing emits all 25 keys in that
 * same order, and the JSON key thumbnailImage carries the stringPicture64 property in both
 * directions.
 */
package com.zalrozo.migration.internal.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * All delegate adapters are requested from the given Moshi at construction, so a Moshi that cannot
 * supply one, for example for ContactAddress, fails here rather than on the first read.
 */
class ContactJsonAdapter(moshi: Moshi) : JsonAdapter<Contact>() {
    /**
     * The order of these names is the contract with fromJson: selectName returns the index of the
     * matched name, so index 0 is firstName and 24 is referenceId. Inserting or reordering a name
     * here shifts every branch of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName", "company",
            "jobTitle", "department", "note", "birthday", "birthdaySeconds", "middleName", "nickName", "prefix", "sufix",
            "phoneticFirstName", "phoneticMiddleName", "phoneticLastName", "arrPhones", "arrEmails", "arrURLs",
            "arrDates", "arrRelations", "arrIMs", "arrAddresses", "rId", "thumbnailImage", "referenceId")

    /**
     * Shared by every required text field; the trailing argument only names the field in Moshi's
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "firstName")

    /**
     * Resolves the same String type as stringAdapter; the difference lies in how callers treat a
     * null result, since note keeps it while the required fields reject it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "note")

    /**
     * One adapter serves the six arr lists other than arrAddresses, each read and written as a
     * list of string-to-string maps.
     */
    private val listOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>> =
            moshi.adapter<List<Map<String, String>>>(
                    Types.newParameterizedType(List::class.java,
                            Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)),
                    emptySet(), "arrPhones")

    private val listOfContactAddressAdapter: JsonAdapter<List<ContactAddress>> =
            moshi.adapter<List<ContactAddress>>(
                    Types.newParameterizedType(List::class.java, ContactAddress::class.java),
                    emptySet(), "arrAddresses")

    /**
     * Feeds the Contact property stringPicture64 even though the JSON key is thumbnailImage; how
     * the bytes look in JSON is decided by whatever delegate Moshi returns for ByteArray.
     */
    private val nullableByteArrayAdapter: JsonAdapter<ByteArray?> =
            moshi.adapter<ByteArray?>(ByteArray::class.java, emptySet(), "stringPicture64")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter<Long>(Long::class.javaPrimitiveType!!, emptySet(), "referenceId")

    /**
     * The capacity 29 is the exact length of the result "GeneratedJsonAdapter(Contact)": 21
     * characters for the prefix with its opening parenthesis, 7 for Contact and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Contact").append(')')
    }

    /**
     * Expects the reader to be positioned at the start of an object. Each value goes into a
     * nullable local, and a key that appears twice keeps its last value. The method throws if a
     * required key is absent or carries a JSON null; otherwise it returns a new Contact.
     */
    override fun fromJson(reader: JsonReader): Contact {
        // A null local marks a key that has not arrived yet, and the checks after endObject rely
        // on that marker.
        var firstName: String? = null
        var lastName: String? = null
        var company: String? = null
        var jobTitle: String? = null
        var department: String? = null
        var note: String? = null
        var birthday: String? = null
        var birthdaySeconds: String? = null
        var middleName: String? = null
        var nickName: String? = null
        var prefix: String? = null
        var sufix: String? = null
        var phoneticFirstName: String? = null
        var phoneticMiddleName: String? = null
        var phoneticLastName: String? = null
        var arrPhones: List<Map<String, String>>? = null
        var arrEmails: List<Map<String, String>>? = null
        var arrURLs: List<Map<String, String>>? = null
        var arrDates: List<Map<String, String>>? = null
        var arrRelations: List<Map<String, String>>? = null
        var arrIMs: List<Map<String, String>>? = null
        var arrAddresses: List<ContactAddress>? = null
        var rId: String? = null
        var thumbnailImage: ByteArray? = null
        // Boxed, so an absent key can be told apart from any real number, including 0.
        var referenceId: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // On a match selectName consumes the name and returns its table index; on no match it
            // returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                // A key present with a JSON null fails here through unexpectedNull, which differs
                // from the missingProperty error raised after the loop for a key that is absent.
                0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                2 -> company = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company", "company", reader)
                3 -> jobTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobTitle", "jobTitle", reader)
                4 -> department = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("department", "department", reader)
                // note is optional: a JSON null is stored as null, and no check after the loop
                // looks at it.
                5 -> note = nullableStringAdapter.fromJson(reader)
                6 -> birthday = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthday", "birthday", reader)
                7 -> birthdaySeconds = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdaySeconds", "birthdaySeconds", reader)
                8 -> middleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("middleName", "middleName", reader)
                9 -> nickName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickName", "nickName", reader)
                10 -> prefix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prefix", "prefix", reader)
                11 -> sufix = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sufix", "sufix", reader)
                12 -> phoneticFirstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneticFirstName", "phoneticFirstName", reader)
                13 -> phoneticMiddleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneticMiddleName", "phoneticMiddleName", reader)
                14 -> phoneticLastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneticLastName", "phoneticLastName", reader)
                15 -> arrPhones = listOfMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrPhones", "arrPhones", reader)
                16 -> arrEmails = listOfMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrEmails", "arrEmails", reader)
                17 -> arrURLs = listOfMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrURLs", "arrURLs", reader)
                18 -> arrDates = listOfMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrDates", "arrDates", reader)
                19 -> arrRelations = listOfMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrRelations", "arrRelations", reader)
                20 -> arrIMs = listOfMapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrIMs", "arrIMs", reader)
                21 -> arrAddresses = listOfContactAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrAddresses", "arrAddresses", reader)
                22 -> rId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rId", "rId", reader)
                // Like note, thumbnailImage may be null or absent without an error.
                23 -> thumbnailImage = nullableByteArrayAdapter.fromJson(reader)
                // referenceId is rejected only when present as null; an absent key is allowed.
                24 -> referenceId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("referenceId", "referenceId", reader)
                -1 -> {
                    // An unknown key needs both its name and its value skipped so the loop lands
                    // on the next name. For example, {"foo":[1,2],"rId":"x"} drops the whole array
                    // and carries on with rId.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before validation, so a malformed tail fails as a parse error
        // before any missing-field error can be reported.
        reader.endObject()
        // Every key except note, thumbnailImage and referenceId must have been seen. The first
        // absent key in this order is the one reported, so an object missing both firstName and
        // rId reports firstName.
        if (firstName == null) throw Util.missingProperty("firstName", "firstName", reader)
        if (lastName == null) throw Util.missingProperty("lastName", "lastName", reader)
        if (company == null) throw Util.missingProperty("company", "company", reader)
        if (jobTitle == null) throw Util.missingProperty("jobTitle", "jobTitle", reader)
        if (department == null) throw Util.missingProperty("department", "department", reader)
        if (birthday == null) throw Util.missingProperty("birthday", "birthday", reader)
        if (birthdaySeconds == null) throw Util.missingProperty("birthdaySeconds", "birthdaySeconds", reader)
        if (middleName == null) throw Util.missingProperty("middleName", "middleName", reader)
        if (nickName == null) throw Util.missingProperty("nickName", "nickName", reader)
        if (prefix == null) throw Util.missingProperty("prefix", "prefix", reader)
        if (sufix == null) throw Util.missingProperty("sufix", "sufix", reader)
        if (phoneticFirstName == null) throw Util.missingProperty("phoneticFirstName", "phoneticFirstName", reader)
        if (phoneticMiddleName == null) throw Util.missingProperty("phoneticMiddleName", "phoneticMiddleName", reader)
        if (phoneticLastName == null) throw Util.missingProperty("phoneticLastName", "phoneticLastName", reader)
        if (arrPhones == null) throw Util.missingProperty("arrPhones", "arrPhones", reader)
        if (arrEmails == null) throw Util.missingProperty("arrEmails", "arrEmails", reader)
        if (arrURLs == null) throw Util.missingProperty("arrURLs", "arrURLs", reader)
        if (arrDates == null) throw Util.missingProperty("arrDates", "arrDates", reader)
        if (arrRelations == null) throw Util.missingProperty("arrRelations", "arrRelations", reader)
        if (arrIMs == null) throw Util.missingProperty("arrIMs", "arrIMs", reader)
        if (arrAddresses == null) throw Util.missingProperty("arrAddresses", "arrAddresses", reader)
        if (rId == null) throw Util.missingProperty("rId", "rId", reader)
        // The null checks above let each local be passed as non-null through smart casts.
        return Contact(
                firstName = firstName,
                lastName = lastName,
                company = company,
                jobTitle = jobTitle,
                department = department,
                note = note,
                birthday = birthday,
                birthdaySeconds = birthdaySeconds,
                middleName = middleName,
                nickName = nickName,
                prefix = prefix,
                sufix = sufix,
                phoneticFirstName = phoneticFirstName,
                phoneticMiddleName = phoneticMiddleName,
                phoneticLastName = phoneticLastName,
                arrPhones = arrPhones,
                arrEmails = arrEmails,
                arrURLs = arrURLs,
                arrDates = arrDates,
                arrRelations = arrRelations,
                arrIMs = arrIMs,
                arrAddresses = arrAddresses,
                rId = rId,
                stringPicture64 = thumbnailImage
        ).apply {
            // referenceId is set after construction rather than passed in; when the key was
            // absent, the elvis keeps whatever value the new Contact already holds.
            this.referenceId = referenceId ?: this.referenceId
        }
    }

    /**
     * Writes one complete object with every key, including the optional ones. A null Contact is
     * refused with an exception instead of being written as JSON null; wrapping the adapter in
     * nullSafe() handles that case.
     */
    override fun toJson(writer: JsonWriter, value: Contact?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("company")
        stringAdapter.toJson(writer, value.company)
        writer.name("jobTitle")
        stringAdapter.toJson(writer, value.jobTitle)
        writer.name("department")
        stringAdapter.toJson(writer, value.department)
        // note may be null here; whether the name and null pair appears in the output depends on
        // the writer's serializeNulls setting.
        writer.name("note")
        nullableStringAdapter.toJson(writer, value.note)
        writer.name("birthday")
        stringAdapter.toJson(writer, value.birthday)
        writer.name("birthdaySeconds")
        stringAdapter.toJson(writer, value.birthdaySeconds)
        writer.name("middleName")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("nickName")
        stringAdapter.toJson(writer, value.nickName)
        writer.name("prefix")
        stringAdapter.toJson(writer, value.prefix)
        writer.name("sufix")
        stringAdapter.toJson(writer, value.sufix)
        writer.name("phoneticFirstName")
        stringAdapter.toJson(writer, value.phoneticFirstName)
        writer.name("phoneticMiddleName")
        stringAdapter.toJson(writer, value.phoneticMiddleName)
        writer.name("phoneticLastName")
        stringAdapter.toJson(writer, value.phoneticLastName)
        writer.name("arrPhones")
        listOfMapOfStringStringAdapter.toJson(writer, value.arrPhones)
        writer.name("arrEmails")
        listOfMapOfStringStringAdapter.toJson(writer, value.arrEmails)
        writer.name("arrURLs")
        listOfMapOfStringStringAdapter.toJson(writer, value.arrURLs)
        writer.name("arrDates")
        listOfMapOfStringStringAdapter.toJson(writer, value.arrDates)
        writer.name("arrRelations")
        listOfMapOfStringStringAdapter.toJson(writer, value.arrRelations)
        writer.name("arrIMs")
        listOfMapOfStringStringAdapter.toJson(writer, value.arrIMs)
        writer.name("arrAddresses")
        listOfContactAddressAdapter.toJson(writer, value.arrAddresses)
        writer.name("rId")
        stringAdapter.toJson(writer, value.rId)
        // stringPicture64 is written under the key thumbnailImage, the same key fromJson reads
        // back into it, so the value round-trips.
        writer.name("thumbnailImage")
        nullableByteArrayAdapter.toJson(writer, value.stringPicture64)
        // referenceId is always written, so output read back by fromJson restores it instead of
        // falling back to the Contact's own value.
        writer.name("referenceId")
        longAdapter.toJson(writer, value.referenceId)
        writer.endObject()
    }
}
