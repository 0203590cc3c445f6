/*
 * Configures the single Moshi instance the app injects for JSON. Dates are read and written as RFC
 * 3339 strings, and PairAdapter is registered for the types it declares. ScanResult values carry a
 * "type" field naming their subtype, so they can be read back as the right class.
 * KotlinJsonAdapterFactory is added last, so it only handles classes that no earlier adapter
 * claims, and it uses reflection over Kotlin classes.
 */
package app.di4

import app.scan.ScanResult

import com.zalrozo.scanner.engine.impl.di.PairAdapter

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.Date

import javax.inject.Singleton

import com.squareup.moshi.Moshi as u_2

/**
 * Reading a ScanResult whose "type" label is missing or not among the registered ones throws,
 * because the polymorphic factory has no default value or fallback adapter set.
 */
@Module
@InstallIn(SingletonComponent::class)
object SerializerProvider {

    /**
     * Registra cada subtipo concreto de ScanResult sob o rótulo "type"
     * para que o adaptador polimórfico consiga reconstruir a hierarquia.
     */
    @Provides
    @Singleton
    fun buildSerializer(): u_2 =
        u_2.Builder()
            .add(Date::class.java, com.squareup.moshi.adapters.Rfc3339DateJsonAdapter())
            .add(PairAdapter())
            .add(
                com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory.of(ScanResult::class.java, "type")
                    .withSubtype(ScanResult.UrlDetails::class.java, "url")
                    .withSubtype(ScanResult.WifiDetails::class.java, "wifi")
                    .withSubtype(ScanResult.VCardDetails::class.java, "vcard")
                    .withSubtype(ScanResult.TextDetails::class.java, "text")
                    .withSubtype(ScanResult.EmailDetails::class.java, "email")
                    .withSubtype(ScanResult.PhoneNumberDetails::class.java, "phone")
                    .withSubtype(ScanResult.LocationDetails::class.java, "location")
                    .withSubtype(ScanResult.SocialMediaDetails::class.java, "social")
                    .withSubtype(ScanResult.AppLinkDetails::class.java, "app_link")
                    .withSubtype(ScanResult.CalendarEventDetails::class.java, "calendar")
                    .withSubtype(ScanResult.UnknownDetails::class.java, "unknown")
            )
            .addLast(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory())
            .build()
}
