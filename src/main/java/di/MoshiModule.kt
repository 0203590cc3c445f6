/*
 * Turns an injected Moshi builder into the Moshi instance that dependents receive.
 */
package di

import dagger.Module
import dagger.Provides
import com.squareup.moshi.Moshi as u_2

interface MoshiModule {

    @Module
    companion object MoshiModuleProvider {
        @Provides
        fun provideMoshi(moshiBuilder: u_2.Builder): u_2 {
            return moshiBuilder.build()
        }
    }
}
