/*
 * Describes which installer an app came from, as a Parcelable sealed type. Each known source is a
 * singleton object with a fixed lowercase label, and Unknown carries any other label, possibly
 * null. A when over it is exhaustive without an else branch.
 */
package com.zalrozo.util.api.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ApplicationInstallerVendor : Parcelable {
    val name: String?
    @Parcelize
    object PlayStore : ApplicationInstallerVendor {
        override val name: String = "play store"
    }
    @Parcelize
    object PackageInstaller : ApplicationInstallerVendor {
        override val name: String = "package installer"
    }
    @Parcelize
    object Firefox : ApplicationInstallerVendor {
        override val name: String = "firefox"
    }
    @Parcelize
    object AmazonStore : ApplicationInstallerVendor {
        override val name: String = "amazon store"
    }
    @Parcelize
    object GoogleChrome : ApplicationInstallerVendor {
        override val name: String = "google chrome"
    }
    @Parcelize
    object HuaweiStore : ApplicationInstallerVendor {
        override val name: String = "huawei store"
    }
    /**
     * Only this case can hold a null name, and equality compares the name.
     */
    @Parcelize
    data class Unknown(override val name: String?) : ApplicationInstallerVendor
}
