/*
 * Builds the fixed content URIs for MMS parts, messages, addresses and conversations, placing any
 * given id into the path.
 */
package app.contacts

import android.net.Uri

// Internal URI construction adapter
internal class MmsUriBuilder : MmsUriProvider {
    override fun getPartsUri(): Uri = Uri.parse("content://mms/part/")
    override fun getPartUri(partId: Long): Uri = Uri.parse("content://mms/part/$partId")
    override fun getMmsUri(): Uri = Uri.parse("content://mms/")
    override fun getThreadUri(addresses: Set<String>): Uri {
        val uri = Uri.parse("content://mms-sms/threadID")
        val builder = uri.buildUpon()
        // Adds one recipient parameter per address in set iteration order, so {a, b} gives
        // threadID?recipient=a&recipient=b. An empty set gives the bare threadID URI.
        addresses.forEach { builder.appendQueryParameter("recipient", it) }
        return builder.build()
    }
    override fun getAddressesUri(mmsId: String): Uri = Uri.parse("content://mms/$mmsId/addr/")
    override fun getConversationsUri(): Uri = Uri.parse("content://mms-sms/conversations?simple=true")
    override fun getMessagePartsUri(mmsId: String): Uri = Uri.parse("content://mms/$mmsId/part/")
    override fun getCanonicalAddressUri(id: String): Uri = Uri.parse("content://mms-sms/canonical-address/$id")
}
