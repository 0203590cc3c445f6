/*
 * Builds a Contact from one raw contact's entity rows in the Android contacts provider, and lists
 * raw contact ids. readContact queries that raw contact's entity directory and walks each data
 * row. It routes each row by MIME type into single fields (name, organization, note, birthday,
 * photo) or into lists: phone, email, website, relation and IM maps with duplicates removed, plus
 * postal addresses and other events. The private helpers build the URI, turn postal rows into
 * ContactAddress values and turn event dates into text through the shared dateFormats. Errors
 * inside the query are printed rather than thrown, so callers get whatever was gathered before the
 * failure.
 */
package app.mms

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import app.contacts.ContactLabels
import app.contacts.ContactsResolver
import app.media5.parseDate
import com.zalrozo.migration.internal.models.Contact
import com.zalrozo.migration.internal.models.ContactAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

/**
 * Contact reader that extracts rich contact data from Android's ContentProvider.
 * Handles phone, email, address, website, event, IM, relation, and nickname records.
 */
class ContactReader(
	private val context: Context,
	private val database: ContactsResolver,
) : ContactSource {

	/**
	 * Patterns passed to parseDate by both date helpers; all use Locale.US so parsing does not
	 * depend on the device locale.
	 */
	private val dateFormats = arrayOf(
		SimpleDateFormat("yyyy-MM-dd", Locale.US),
		SimpleDateFormat("--MM-dd", Locale.US),
		SimpleDateFormat("MM-dd-yyyy HH:mm:ss zzz", Locale.US),
		SimpleDateFormat("dd-yyyy", Locale.US),
		SimpleDateFormat("yy-MM-dd", Locale.US),
		SimpleDateFormat("yyyy/MM/dd", Locale.US),
		SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US),
		SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US),
		SimpleDateFormat("yyyyMMdd", Locale.US),
		SimpleDateFormat("yyyy-MM dd'T'HH:mm:ss.SSS'Z'", Locale.US),
	)

	/**
	 * The id is appended to RawContacts.CONTENT_URI, so it is a raw contact id. Single-valued
	 * kinds keep the value from the last matching row, and list kinds grow by one entry per row.
	 * Every list map has "value" and "type" keys, and null values become empty strings only when
	 * the Contact is built.
	 */
	override suspend fun readContact(id: Long): Contact {
		// Stays -1, giving rId "-1", when no row with a data id is read, for example when the
		// query fails or returns no rows.
		var rawContactId: Long = -1
		var photo: ByteArray? = null
		var firstName = ""
		var middleName = ""
		var lastName = ""
		var prefix = ""
		var suffix = ""
		var phoneticFirst = ""
		var phoneticMiddle = ""
		var phoneticLast = ""
		var nickname = ""
		var organization = ""
		var jobTitle = ""
		var department = ""
		var birthdayValue = ""
		// Holds epoch seconds as text, while birthdayValue holds the formatted display string.
		var birthdayRaw = ""
		var noteText = ""
		val events = mutableListOf<Map<String, String?>>()
		val urls = mutableListOf<Map<String, String?>>()
		val addresses = mutableListOf<ContactAddress>()
		val phones = mutableListOf<Map<String, String?>>()
		val emails = mutableListOf<Map<String, String?>>()
		val relations = mutableListOf<Map<String, String?>>()
		val ims = mutableListOf<Map<String, String?>>()
		// The loop reads these by position: 0 sourceid, 1 data id, 2 MIME type, 3 to 12 DATA1 to
		// DATA10, 13 DATA15. Adding or reordering entries shifts every getString and getInt index
		// below.
		val columns = arrayOf(
			"sourceid",
			ContactsContract.RawContacts.Entity.DATA_ID,
			ContactsContract.Data.MIMETYPE,
			ContactsContract.Data.DATA1,
			ContactsContract.Data.DATA2,
			ContactsContract.Data.DATA3,
			ContactsContract.Data.DATA4,
			ContactsContract.Data.DATA5,
			ContactsContract.Data.DATA6,
			ContactsContract.Data.DATA7,
			ContactsContract.Data.DATA8,
			ContactsContract.Data.DATA9,
			ContactsContract.Data.DATA10,
			ContactsContract.Data.DATA15,
		)
		try {
			val entityUri = buildEntityUri(id)
			database.queryCursor(entityUri, columns, null, null) { cursor ->
				if (cursor != null && cursor.count > 0) {
					while (cursor.moveToNext()) {
						// Rows whose data id is null carry no data item and are skipped entirely.
						if (!cursor.isNull(1)) {
							// Each row tries the photo until one gives a non-null blob.
							// Photo.PHOTO names the same column as DATA15 in the projection, and a
							// failure is only printed, so the row is still mapped.
							if (photo == null) {
								try {
									val index = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.Photo.PHOTO)
									photo = cursor.getBlob(index)
								} catch (e: Throwable) {
									e.printStackTrace()
								}
							}
							val mimeType = cursor.getString(2) ?: ""
							val rawCid = id
							// Comes from the requested id, not from a cursor column, so it only
							// marks that at least one data row was seen.
							rawContactId = rawCid
							when (mimeType) {
								ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> {
									nickname = cursor.getString(3) ?: ""
								}

								ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
									val orgName = cursor.getString(3) ?: ""
									organization = orgName
									jobTitle = cursor.getString(6) ?: ""
									department = cursor.getString(7) ?: ""
								}

								ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> {
									noteText = cursor.getString(3) ?: ""
								}

								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
									val emailType = cursor.getInt(4)
									val defaultLabel =
										ContactsContract.CommonDataKinds.Email.getTypeLabel(context.resources, emailType, "").toString()
									// A non-null DATA3 custom label overrides the stock label for
									// the DATA2 type code.
									val typeLabel = cursor.getString(5) ?: defaultLabel
									val emailAddr = cursor.getString(3)
									val entry = HashMap<String, String?>(1)
									entry["value"] = emailAddr
									entry["type"] = typeLabel
									// HashMap equality compares contents, so a repeated value and
									// type pair from another row is kept once.
									if (!emails.contains(entry)) {
										emails.add(entry)
									}
								}

								ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> {
									val addressTypeInt = cursor.getInt(4)
									val addressTypeLabel =
										ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(context.resources, addressTypeInt, "").toString()
									// Indexes 5, 6, 9, 10, 11 and 12 are DATA3 label, DATA4
									// street, DATA7 city, DATA8 region, DATA9 postcode and DATA10
									// country. Addresses are not deduplicated.
									addresses.add(
										makeAddress(
											label = cursor.getString(5),
											typeLabel = addressTypeLabel,
											street = cursor.getString(6),
											city = cursor.getString(9),
											region = cursor.getString(10),
											postcode = cursor.getString(11),
											country = cursor.getString(12),
											cursor = cursor,
											dataCol = columns[3],
										),
									)
								}

								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
									// Indexes 4 to 11 are DATA2 to DATA9, so the middle name comes
									// from DATA5 and the last name from DATA3.
									firstName = cursor.getString(4) ?: ""
									middleName = cursor.getString(7) ?: ""
									lastName = cursor.getString(5) ?: ""
									prefix = cursor.getString(6) ?: ""
									suffix = cursor.getString(8) ?: ""
									phoneticFirst = cursor.getString(9) ?: ""
									phoneticMiddle = cursor.getString(10) ?: ""
									phoneticLast = cursor.getString(11) ?: ""
								}

								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
									val phoneTypeInt = cursor.getInt(4)
									val defaultPhoneLabel =
										ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, phoneTypeInt, "").toString()
									val phoneLabel = cursor.getString(5) ?: defaultPhoneLabel
									val phoneNumber = cursor.getString(3)
									val entry = HashMap<String, String?>(1)
									entry["value"] = phoneNumber
									entry["type"] = phoneLabel
									if (!phones.contains(entry)) {
										phones.add(entry)
									}
								}

								ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE -> {
									val websiteTypeInt = cursor.getInt(4)
									val websiteLabel = ContactLabels.getWebsiteLabel(context, websiteTypeInt)
									// A null URL becomes an empty string before the duplicate
									// check.
									val urlValue = cursor.getString(3) ?: ""
									val entry = HashMap<String, String?>(1)
									entry["value"] = urlValue
									entry["type"] = websiteLabel
									if (!urls.contains(entry)) {
										urls.add(entry)
									}
								}

								ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
									val eventTypeInt = cursor.getInt(4)
									// Birthday is single-valued, so the last birthday row wins.
									// Every other event type is added to the list.
									if (eventTypeInt == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
										val birthdayRawText = cursor.getString(3) ?: ""
										val parsed = parseEventDate(birthdayRawText)
										birthdayValue = parsed.first
										birthdayRaw = parsed.second
									} else {
										val eventDateText = cursor.getString(3) ?: ""
										// An empty or unparsed date still adds an entry, with an
										// empty value.
										val epochDate = parseToEpoch(eventDateText)
										val eventCustomLabel = cursor.getString(5)
										val eventTypeName = when (eventTypeInt) {
											ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY -> "anniversary"
											ContactsContract.CommonDataKinds.Event.TYPE_OTHER -> "other"
											else -> "unknown"
										}
										// A custom DATA3 label wins. A row with another type code
										// and no label is stored as "unknown".
										val label = eventCustomLabel ?: eventTypeName
										val entry = HashMap<String, String?>()
										entry["type"] = label
										entry["value"] = epochDate
										events.add(entry)
									}
								}

								ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE -> {
									// The type comes only from the DATA3 label column, so a row
									// without a label is typed "OTHER" whatever its DATA2 code.
									val relationType = cursor.getString(5) ?: "OTHER"
									val relationName = cursor.getString(3)
									val entry = HashMap<String, String?>(1)
									entry["value"] = relationName
									entry["type"] = relationType
									if (!relations.contains(entry)) {
										relations.add(entry)
									}
								}

								ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE -> {
									// Index 7 is DATA5, the IM protocol code, not the DATA2 type.
									val imTypeInt = cursor.getInt(7)
									val defaultImType =
										ContactsContract.CommonDataKinds.Im.getProtocolLabel(context.resources, imTypeInt, "").toString()
									// DATA6 at index 8, when not null, replaces the label derived
									// from index 7.
									val imType = cursor.getString(8) ?: defaultImType
									val imHandle = cursor.getString(3)
									val entry = HashMap<String, String?>(1)
									entry["value"] = imHandle
									entry["type"] = imType
									if (!ims.contains(entry)) {
										ims.add(entry)
									}
								}
							}
						}
					}
				}
			}
		} catch (e: Throwable) {
			// Any throwable, from queryCursor or from the row loop, stops reading. Fields filled
			// so far are still returned.
			e.printStackTrace()
		}
		return Contact(
			firstName = firstName,
			lastName = lastName,
			company = organization,
			jobTitle = jobTitle,
			department = department,
			note = noteText,
			birthday = birthdayValue,
			birthdaySeconds = birthdayRaw,
			middleName = middleName,
			nickName = nickname,
			prefix = prefix,
			sufix = suffix,
			phoneticFirstName = phoneticFirst,
			phoneticMiddleName = phoneticMiddle,
			phoneticLastName = phoneticLast,
			arrPhones = phones.map { row -> row.mapValues { it.value.orEmpty() } },
			arrEmails = emails.map { row -> row.mapValues { it.value.orEmpty() } },
			arrURLs = urls.map { row -> row.mapValues { it.value.orEmpty() } },
			arrDates = events.map { row -> row.mapValues { it.value.orEmpty() } },
			arrRelations = relations.map { row -> row.mapValues { it.value.orEmpty() } },
			arrIMs = ims.map { row -> row.mapValues { it.value.orEmpty() } },
			arrAddresses = addresses.toList(),
			rId = rawContactId.toString(),
			stringPicture64 = photo,
		)
	}

	/**
	 * Returns the _ID of every raw contact whose contact_id is above 0, in cursor order. A failure
	 * returns the ids collected before it.
	 */
	override suspend fun listRawContactIds(ids: List<Long>): List<Long> {
		val result = mutableListOf<Long>()
		val uri = ContactsContract.RawContacts.CONTENT_URI
		val projection = null
		try {
			database.queryCursor(uri, projection, "contact_id> ?", arrayOf("0")) { cursor ->
				collectRawIds(result, cursor)
			}
		} catch (e: Throwable) {
			e.printStackTrace()
		}
		return result.toList()
	}

	private fun buildEntityUri(rawContactId: Long): Uri {
		val contentUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId)
		// Yields RawContacts.CONTENT_URI with the id and the entity directory appended, so id 42
		// ends in /42/entity.
		return Uri.withAppendedPath(contentUri, ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY)
	}

	private fun collectRawIds(
		out: MutableList<Long>,
		cursor: Cursor?,
	) {
		// A null or empty cursor leaves out unchanged. A missing _ID column throws to the caller's
		// catch.
		if (cursor == null || cursor.count <= 0) return
		val index = cursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID)
		while (cursor.moveToNext()) {
			out.add(cursor.getLong(index))
		}
	}

	private fun makeAddress(
		label: String?,
		typeLabel: String?,
		street: String?,
		city: String?,
		region: String?,
		postcode: String?,
		country: String?,
		cursor: Cursor,
		dataCol: String,
	): ContactAddress {
		// The custom label beats the stock type label. When both are null the type is empty.
		val typeName = label ?: typeLabel ?: ""
		var streetValue = street ?: ""
		val cityValue = city ?: ""
		val regionValue = region ?: ""
		val postcodeValue = postcode ?: ""
		val countryValue = country ?: ""
		// Example: a row with only DATA1 filled and all five structured parts null or empty uses
		// the whole DATA1 text as the street and leaves city, state, zip and country empty.
		val structuredFieldsEmpty = streetValue.isEmpty() && cityValue.isEmpty() && regionValue.isEmpty() && postcodeValue.isEmpty() && countryValue.isEmpty()
		// Without structured fields, the formatted address is used as the street.
		if (structuredFieldsEmpty) {
			try {
				// dataCol is DATA1, the formatted address column.
				val index = cursor.getColumnIndexOrThrow(dataCol)
				streetValue = cursor.getString(index) ?: ""
			} catch (e: Throwable) {
				e.printStackTrace()
			}
		}
		return ContactAddress(
			type = typeName,
			street = streetValue,
			city = cityValue,
			state = regionValue,
			zip = postcodeValue,
			country = countryValue,
			countryCode = "",
		)
	}

	/**
	 * Returns display text and epoch seconds for the same instant, or two empty strings when the
	 * input is empty, cannot be parsed or throws. The parsed time moves forward 5 hours first, so
	 * a parse at 00:00 gives 05:00 that day, formatted in the default zone. Milliseconds are
	 * divided by 1000 with truncation, so 1,999 ms gives "1".
	 */
	private fun parseEventDate(rawDate: String): Pair<String, String> =
		try {
			if (rawDate.isNotEmpty()) {
				val parsed = rawDate.parseDate(dateFormats)
				if (parsed != null) {
					val calendar = Calendar.getInstance()
					calendar.time = parsed
					calendar.add(Calendar.HOUR_OF_DAY, 5)
					val displayFormat = SimpleDateFormat("MM-dd-yyyy HH:mm:ss zzz", Locale.US)
					val formatted = displayFormat.format(calendar.time)
					val epochStr = (calendar.time.time / 1000).toString()
					Pair(formatted, epochStr)
				} else {
					Pair("", "")
				}
			} else {
				Pair("", "")
			}
		} catch (e: Throwable) {
			Pair("", "")
		}

	/**
	 * Uses the same parse and 5-hour shift as parseEventDate but returns only epoch seconds, or an
	 * empty string on any failure.
	 */
	private fun parseToEpoch(rawDate: String): String =
		try {
			if (rawDate.isNotEmpty()) {
				val parsed = rawDate.parseDate(dateFormats)
				if (parsed != null) {
					val calendar = Calendar.getInstance()
					calendar.time = parsed
					calendar.add(Calendar.HOUR_OF_DAY, 5)
					(calendar.time.time / 1000).toString()
				} else {
					""
				}
			} else {
				""
			}
		} catch (e: Throwable) {
			""
		}
}
