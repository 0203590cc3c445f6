package app.density

import android.app.Activity
import app.density.k_2

interface DensityProvider {
    fun forActivity(activity: Activity): k_2

    companion object Factory {
        private val provider: DensityProviderImpl = DensityProviderImpl()

        // Applied to the default implementation before it is handed out; identity by default.
        private var getProvider: (DensityProvider) -> DensityProvider = { it }

        /**
         * The shared default instance always goes through getProvider before it is returned.
         */
        fun obtain(): DensityProvider {
            return getProvider(provider)
        }
    }
}
