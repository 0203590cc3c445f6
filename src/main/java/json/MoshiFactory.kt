package json

import com.zalrozo.util.parse.factory.BitmapAdapterFactory
import app.reflect.u_2

internal interface MoshiFactory {

    companion object {
        fun newBuilder(): u_2.b_2 {
            return u_2.b_2().c(bc0.b_2())
        }

        fun buildMoshi(moshiBuilder: u_2.b_2): u_2 {
            // Calls c with a fresh bc0.b_2 even when the builder came from newBuilder.
            return moshiBuilder
                .c(bc0.b_2()).e()
        }

        fun buildWithBitmapAdapter(bitmapAdapterFactory: BitmapAdapterFactory, moshi: u_2): u_2 {
            return moshi.i().a(bitmapAdapterFactory)
                .c(bc0.b_2()).e()
        }
    }

}
