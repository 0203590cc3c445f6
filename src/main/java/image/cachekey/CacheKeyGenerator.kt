package image.cachekey

import android.content.ContentResolver
import android.net.Uri
import ea.l_2

/**
 * Builds cache keys for [Uri]s; `android.resource` URIs also get a suffix derived from the
 * current resource configuration.
 */
internal class CacheKeyGenerator : ba.b_2<Uri> {

    override fun a(data: Uri, h: l_2): String {
        return buildKey(data, h)
    }

    fun buildKey(data: Uri, h: l_2): String {
        // All other schemes use the plain URI string as the key.
        return when (data.scheme) {
            ContentResolver.SCHEME_ANDROID_RESOURCE -> {
                val resId = data.toString()
                // Resource URIs can resolve differently per configuration, so the configuration
                // hash keeps the cache entries for each variant apart.
                val configHash = ja.l_2.k(h.g().resources.configuration)
                "$resId-$configHash"
            }

            else -> data.toString()
        }
    }
}
