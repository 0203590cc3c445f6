/*
 * One call record, where the name and both number fields may be null.
 */
package app.model3

data class CallLog(
    val id: String,
    val name: String?,
    val cachedNumber: String?,
    val number: String?,
    val dateTimeMillis: Long,
    val durationMillis: Long,
    val callType: Int
)
