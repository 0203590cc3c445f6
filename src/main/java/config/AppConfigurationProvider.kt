package config

import app.config3.AppConfiguration

/** Gives the application's configuration (identity, links, device type, backend). */
fun interface AppConfigurationProvider {
    fun config(): AppConfiguration
}
