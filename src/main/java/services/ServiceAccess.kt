package services

import options.ServiceOptions
import platform.Platform

/** Configures the services of one platform. */
class ServiceAccess private constructor(private val platform: Platform) {

    fun configure(options: ServiceOptions) {
        platform.options = options
    }

    companion object {
        fun from(platform: Platform) = ServiceAccess(platform)
    }
}
