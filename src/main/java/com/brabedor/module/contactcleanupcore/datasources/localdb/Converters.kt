/*
 * Turns the list fields and the organization of a contact into JSON text for storage, and back
 * again. One shared Gson and four precomputed list types serve the list readers and writers. The
 * organization pair builds a new Gson on each call.
 */
package com.brabedor.module.contactcleanupcore.datasources.localdb

import android.text.TextUtils
import com.brabedor.module.contactcleanupcore.models.Address
import com.brabedor.module.contactcleanupcore.models.Email
import com.brabedor.module.contactcleanupcore.models.Event
import com.brabedor.module.contactcleanupcore.models.Organization
import com.brabedor.module.contactcleanupcore.models.PhoneNumber
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

// JSON conversion of the list and organization columns of a contact;
// unreadable or missing list values fall back to an empty list
class Converters {
        private val gson = Gson()

        /**
         * TypeToken subclasses keep the element type, which a plain List class loses at run time.
         * This lets Gson build PhoneNumber objects rather than generic maps.
         */
        private val numberType: Type = object : TypeToken<List<PhoneNumber>>() {}.type
        private val emailType: Type = object : TypeToken<List<Email>>() {}.type
        private val addressType: Type = object : TypeToken<List<Address>>() {}.type
        private val eventType: Type = object : TypeToken<List<Event>>() {}.type

        fun phoneNumbersToJson(list: List<PhoneNumber>): String = gson.toJson(list)

        /**
         * runCatching wraps the parse, so a Gson exception becomes the empty-list result.
         * toMutableList then gives the caller its own list to change.
         */
        fun phoneNumbersFromJson(value: String?): MutableList<PhoneNumber> {
            return runCatching {
                val list: List<PhoneNumber> = if (value == null) emptyList() else gson.fromJson<List<PhoneNumber>>(value, numberType)
                list
            }.getOrElse { emptyList() }.toMutableList()
        }

        fun emailsToJson(list: List<Email>): String = gson.toJson(list)

        /**
         * Same null and failure handling as phoneNumbersFromJson, using emailType.
         */
        fun emailsFromJson(value: String?): MutableList<Email> {
            return runCatching {
                val list: List<Email> = if (value == null) emptyList() else gson.fromJson<List<Email>>(value, emailType)
                list
            }.getOrElse { emptyList() }.toMutableList()
        }

        fun addressesToJson(list: List<Address>): String = gson.toJson(list)

        /**
         * Same null and failure handling as phoneNumbersFromJson, using addressType.
         */
        fun addressesFromJson(value: String?): MutableList<Address> {
            return runCatching {
                val list: List<Address> = if (value == null) emptyList() else gson.fromJson<List<Address>>(value, addressType)
                list
            }.getOrElse { emptyList() }.toMutableList()
        }

        fun eventsToJson(list: List<Event>): String = gson.toJson(list)

        /**
         * Same null and failure handling as phoneNumbersFromJson, using eventType.
         */
        fun eventsFromJson(value: String?): MutableList<Event> {
            return runCatching {
                val list: List<Event> = if (value == null) emptyList() else gson.fromJson<List<Event>>(value, eventType)
                list
            }.getOrElse { emptyList() }.toMutableList()
        }

        fun organizationToJson(organization: Organization): String =
            Gson().toJson(organization)

        /**
         * Unlike the list readers, this one does not catch parse errors. Only null or empty text
         * falls back to a default Organization.
         */
        fun organizationFromJson(json: String?): Organization =
            if (TextUtils.isEmpty(json)) Organization()
            else Gson().fromJson(json, Organization::class.java)
    }
