package platform

import options.ServiceOptions

/** The process's platform services (Firebase), set up once at app start. */
class Platform private constructor() {

    /** The options the services were configured with; null until configured. */
    @Volatile
    var options: ServiceOptions? = null

    companion object {
        val instance = Platform()
    }
}
