package app.di4

import app.scan.ScanResult

import com.zalrozo.scanner.engine.impl.di.PairAdapter

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.Date

import javax.inject.Singleton

import app.reflect.u_2

/**
 * Produces one serializer for the whole app. Each ScanResult subtype is written under the "type"
 * field with its label. If a label is renamed, this adapter can no longer map values written with
 * the old label back to their subtype.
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
        u_2.b_2()
            .b(Date::class.java, zb0.c_2())
            .a(PairAdapter())
            .c(
                zb0.b_2.b(ScanResult::class.java, "type")
                    .c(ScanResult.UrlDetails::class.java, "url")
                    .c(ScanResult.WifiDetails::class.java, "wifi")
                    .c(ScanResult.VCardDetails::class.java, "vcard")
                    .c(ScanResult.TextDetails::class.java, "text")
                    .c(ScanResult.EmailDetails::class.java, "email")
                    .c(ScanResult.PhoneNumberDetails::class.java, "phone")
                    .c(ScanResult.LocationDetails::class.java, "location")
                    .c(ScanResult.SocialMediaDetails::class.java, "social")
                    .c(ScanResult.AppLinkDetails::class.java, "app_link")
                    .c(ScanResult.CalendarEventDetails::class.java, "calendar")
                    .c(ScanResult.UnknownDetails::class.java, "unknown")
            )
            .d(bc0.b_2())
            .e()
}
