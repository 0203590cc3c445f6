/*
 * Builds Moshi instances that include the reflective KotlinJsonAdapterFactory. newBuilder starts a
 * builder with that factory, and buildMoshi adds it again before building. buildWithBitmapAdapter
 * derives a new instance from an existing one.
 */
package json

import com.zalrozo.util.parse.factory.BitmapAdapterFactory
import com.squareup.moshi.Moshi as u_2
import com.squareup.moshi.Moshi

internal interface MoshiFactory {

    companion object {
        fun newBuilder(): u_2.Builder {
            return u_2.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
        }

        fun buildMoshi(moshiBuilder: u_2.Builder): u_2 {
            // Calls c with a fresh com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory even when the builder came from newBuilder.
            return moshiBuilder
                .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()
        }

        fun buildWithBitmapAdapter(bitmapAdapterFactory: BitmapAdapterFactory, moshi: u_2): u_2 {
            // The bitmap factory is added before the reflective factory, so Moshi consults it
            // first for the types it supports.
            return moshi.newBuilder().add(bitmapAdapterFactory)
                .add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build()
        }
    }

}
