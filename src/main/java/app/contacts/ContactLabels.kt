/*
 * Converts free-text type labels into ContactsContract type codes, and website type codes back
 * into labels. Most lookups compare the input, ignoring case, with the label Android's resources
 * give for each candidate code. The candidates are checked in a fixed order, and the first match
 * wins. When nothing matches, the lookup falls back to a custom or other code. The resource labels
 * follow the device locale, so a label written under one language may not match under another and
 * then reads back as custom.
 */
package app.contacts

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.content.Context

object ContactLabels {

    /**
     * Each branch fetches the localized label for one phone type and compares it, ignoring case.
     * For example, if the resources give "Mobile", the input "MOBILE" returns TYPE_MOBILE. A null
     * label, or one matching none of the ten listed types, returns TYPE_CUSTOM.
     */
    fun getPhoneType(context: Context, label: String?): Int {
        if (label == null) return Phone.TYPE_CUSTOM
        return when {
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_MOBILE, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_MOBILE
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_WORK, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_WORK
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_HOME, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_HOME
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_MAIN, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_MAIN
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_FAX_WORK, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_FAX_WORK
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_FAX_HOME, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_FAX_HOME
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_PAGER, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_PAGER
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_OTHER_FAX, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_OTHER_FAX
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_WORK_MOBILE, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_WORK_MOBILE
            label.compareTo(Phone.getTypeLabel(context.resources, Phone.TYPE_OTHER, "").toString(), ignoreCase = true) == 0 -> Phone.TYPE_OTHER
            else -> Phone.TYPE_CUSTOM
        }
    }

    /**
     * Uses the same scheme as getPhoneType over four email types; a null or unmatched label gives
     * TYPE_CUSTOM.
     */
    fun getEmailType(context: Context, label: String?): Int {
        if (label == null) return Email.TYPE_CUSTOM
        return when {
            label.compareTo(Email.getTypeLabel(context.resources, Email.TYPE_WORK, "").toString(), ignoreCase = true) == 0 -> Email.TYPE_WORK
            label.compareTo(Email.getTypeLabel(context.resources, Email.TYPE_HOME, "").toString(), ignoreCase = true) == 0 -> Email.TYPE_HOME
            label.compareTo(Email.getTypeLabel(context.resources, Email.TYPE_MOBILE, "").toString(), ignoreCase = true) == 0 -> Email.TYPE_MOBILE
            label.compareTo(Email.getTypeLabel(context.resources, Email.TYPE_OTHER, "").toString(), ignoreCase = true) == 0 -> Email.TYPE_OTHER
            else -> Email.TYPE_CUSTOM
        }
    }

    fun getImProtocol(context: Context, label: String?): Int {
        // Tries protocol codes 0 through 8 in order and returns the first whose label matches,
        // ignoring case. A null label skips every comparison, so both null and unmatched labels
        // return -1. Callers must treat -1 as "no protocol", not as a valid code.
        for (i in 0..8) {
            val protocol = Im.getProtocolLabel(context.resources, i, "").toString()
            if (label != null && label.compareTo(protocol, ignoreCase = true) == 0) {
                return i
            }
        }
        return -1
    }

    /**
     * Unlike the other lookups, this takes a non-null argument; text that matches none of the
     * three labels becomes TYPE_CUSTOM.
     */
    fun getStructuredPostalType(context: Context, type: String): Int {
        return when {
            type.compareTo(StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_WORK, "").toString(), ignoreCase = true) == 0 -> StructuredPostal.TYPE_WORK
            type.compareTo(StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_HOME, "").toString(), ignoreCase = true) == 0 -> StructuredPostal.TYPE_HOME
            type.compareTo(StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_OTHER, "").toString(), ignoreCase = true) == 0 -> StructuredPostal.TYPE_OTHER
            else -> StructuredPostal.TYPE_CUSTOM
        }
    }

    fun getRelationType(context: Context, label: String?): Int {
        if (label == null) return Relation.TYPE_CUSTOM
        // Scans relation type codes 1 through 14 and returns the first whose localized label
        // matches, ignoring case; an unmatched label falls through to TYPE_CUSTOM.
        for (i in 1..14) {
            if (label.compareTo(Relation.getTypeLabel(context.resources, i, "").toString(), ignoreCase = true) == 0) {
                return i
            }
        }
        return Relation.TYPE_CUSTOM
    }

    // Home and work labels are taken from the postal address type labels
    fun getWebsiteType(context: Context, label: String?): Int {
        // Home page, blog, profile and FTP are matched against fixed English strings rather than
        // localized resources, so they read the same in any locale. Branch order settles ties: a
        // label equal to both a fixed string and a postal label gets the earlier branch.
        return when {
            label == null -> Website.TYPE_OTHER
            label.equals("Home Page", ignoreCase = true) -> Website.TYPE_HOMEPAGE
            label.equals("Blog", ignoreCase = true) -> Website.TYPE_BLOG
            label.equals("Profile", ignoreCase = true) -> Website.TYPE_PROFILE
            label.equals(StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_HOME, "").toString(), ignoreCase = true) -> Website.TYPE_HOME
            label.equals(StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_WORK, "").toString(), ignoreCase = true) -> Website.TYPE_WORK
            // Backups and senders from before gave home and work websites the postal custom label;
            // it still reads back as home.
            label.equals(StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_CUSTOM, "").toString(), ignoreCase = true) -> Website.TYPE_HOME
            label.equals("FTP", ignoreCase = true) -> Website.TYPE_FTP
            else -> Website.TYPE_OTHER
        }
    }

    /**
     * Reverses getWebsiteType for six types. Each returned label maps back to its own type there,
     * provided the localized home and work labels differ from the fixed strings. TYPE_OTHER and
     * any other code give an empty string.
     */
    fun getWebsiteLabel(context: Context, type: Int): String {
        return when (type) {
            Website.TYPE_HOMEPAGE -> "Home Page"
            Website.TYPE_BLOG -> "Blog"
            Website.TYPE_PROFILE -> "Profile"
            Website.TYPE_HOME -> StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_HOME, "").toString()
            Website.TYPE_WORK -> StructuredPostal.getTypeLabel(context.resources, StructuredPostal.TYPE_WORK, "").toString()
            Website.TYPE_FTP -> "FTP"
            else -> ""
        }
    }
}
