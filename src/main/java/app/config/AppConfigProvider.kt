/*
 * Builds the app's configuration from fixed app identity, a production log level, an English
 * locale, legal links, the device form factor and server settings. The locale, the device id and
 * one server value go in as lambdas, so they are read only when the consumer invokes them.
 */
package app.config

import android.content.Context
import app.config3.AppConfiguration
import app.config3.ApplicationInfo2
import app.config3.DeviceType
import app.config3.LogLevel
import app.config3.NetworkConfiguration
import app.config3.WebLinks
import app.device.DeviceSensitiveDataProvider
import app.inject.SensitiveDataProvider
import app.resources4.StringRes
import app.uiresources.BoolRes
import java.util.Locale

class AppConfigProvider(
  private val context: Context,
  private val deviceSensitiveDataProvider: SensitiveDataProvider<DeviceSensitiveDataProvider>
) : AppConfigSource {

  override fun createAppConfiguration() = AppConfiguration(
    createAppInfo(), LogLevel.PROD, { getEnglishLocale() }, createLegalLinks(), getDeviceType(), createServerConfig()
  )

  fun createServerConfig() = NetworkConfiguration(
    "https://app2161.backend.example/",
    { getEmptyString() },
    { getDeviceId(this) }
  )

  /**
   * The flag comes from a boolean resource, so the result follows whichever resource variant
   * Android picks for the context's current configuration.
   */
  fun getDeviceType() =
    if (isTablet(context)) DeviceType.TABLET else DeviceType.MOBILE

  fun createAppInfo() = ApplicationInfo2(
    applicationId = "com.brabedor.datatransferapp.filesharing",
    version = "3.9.21",
    versionCode = 987,
    name = context.getString(StringRes.app_name)
  )

  fun isTablet(context: Context): Boolean = context.resources.getBoolean(BoolRes.isTablet)

  private companion object {

    // The companion has no outer instance, so the provider is passed in; get() runs only when the
    // server configuration's lambda is invoked.
    fun getDeviceId(provider: AppConfigProvider) = provider.deviceSensitiveDataProvider.get().getId()

    fun getEnglishLocale(): Locale = Locale.ENGLISH

    fun getEmptyString(): String = ""
  }
  fun createLegalLinks() = WebLinks(
    privacyPolicy = "https://www.legal-pages.example/privacy-policy.html?params=app",
    termsAndConditions = "https://www.legal-pages.example/terms-conditions.html?params=app",
    faq = "https://www.legal-pages.example/faq.html?params=app",
    null,
    null
  )
}
