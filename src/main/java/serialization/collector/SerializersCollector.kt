/*
 * Declares serializer lookups: include registers a SerializersModule, getContextual finds one by
 * class with optional type-argument serializers, and the polymorphic methods pick a reader by base
 * class and serialized name, or a writer by base class and value.
 */
package serialization.collector

import app.serialization.SerializationReader
import app.serialization.SerializationWriter
import app.serialization.Serializer
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModule as CalendarSource

abstract class SerializersCollector {
    abstract fun include(source: CalendarSource)
    abstract fun getContextual(kClass: KClass<*>, typeArgumentsSerializers: List<Serializer> = emptyList()): Serializer?
    abstract fun isPolymorphicEnabled(): Boolean
    abstract fun getPolymorphic(baseClass: KClass<*>, serializedClassName: String?): SerializationReader?
    abstract fun getPolymorphicDefault(baseClass: KClass<*>, value: Any?): SerializationWriter?
}
