/*
 * Exposes the platform call log content URI and its column names as getters, so that queries take
 * them from one place.
 */
package calllog

import android.net.Uri
import android.provider.CallLog

object CallLogColumns {

    val contentUri: Uri get() = CallLog.Calls.CONTENT_URI

    val idColumn get() = CallLog.Calls._ID

    val nameColumn get() = CallLog.Calls.CACHED_NAME

    val numberColumn get() = CallLog.Calls.NUMBER

    val numberLabelColumn get() = CallLog.Calls.CACHED_NUMBER_LABEL

    val dateColumn get() = CallLog.Calls.DATE

    val durationColumn get() = CallLog.Calls.DURATION

    val typeColumn get() = CallLog.Calls.TYPE

}
