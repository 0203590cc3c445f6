package app.config3

/**
 * Application Configuration
 *
 * Data object that contains basic metadata associated with the application.
 */
class AppConfiguration(
    val applicationInfo: ApplicationInfo2,
    val environment: LogLevel,
    val appLocale: () -> Any?,
    val links: WebLinks,
    val deviceType: DeviceType,
    val networkConfiguration: NetworkConfiguration
)
