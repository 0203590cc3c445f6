package di

import dagger.Module
import dagger.Provides
import app.reflect.u_2

interface MoshiModule {

    @Module
    companion object MoshiModuleProvider {
        /**
         * Unscoped, so every injection calls e() on the builder again.
         */
        @Provides
        fun provideMoshi(moshiBuilder: u_2.b_2): u_2 {
            return moshiBuilder.e()
        }
    }
}
