package app.config

import app.config3.AppConfiguration

/** Builds the application's configuration: its identity, locale, legal links, device type and backend. */
interface AppConfigSource {
  fun createAppConfiguration(): AppConfiguration
}
