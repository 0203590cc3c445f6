/*
 * Pairs a parsed MMS message with its part payloads, kept in matching order.
 */
package app.migration.sync

import com.zalrozo.migration.internal.models.MMSModel

internal data class MmsDataModel(
    val mmsModel: MMSModel?,
    val mmsPart: List<ByteArray?>
)
