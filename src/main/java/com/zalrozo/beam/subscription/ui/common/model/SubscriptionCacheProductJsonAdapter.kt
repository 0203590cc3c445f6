/*
 * Reads and writes SubscriptionCacheProduct as a JSON object with the keys type, trial, discount,
 * price and token. fromJson accepts the keys in any order and collects each one into a nullable
 * local. After the object closes it builds the product, throwing if a required field never
 * appeared. toJson always writes the five keys in a fixed order and hands price to the Price
 * adapter obtained from Moshi.
 */
package com.zalrozo.beam.subscription.ui.common.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionCacheProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubscriptionCacheProduct>() {

  /**
   * The position of each name here is the number that selectName returns in fromJson, so this
   * order must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "trial", "discount",
      "price", "token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      setOf(), "trial")

  /**
   * Uses the boxed Integer type so that a JSON null for discount decodes to null instead of being
   * rejected.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "discount")

  private val priceAdapter: JsonAdapter<SubscriptionCacheProduct.Price> =
      moshi.adapter(SubscriptionCacheProduct.Price::class.java, setOf(), "price")

  override fun toString(): String = buildString(46) {
    append("GeneratedJsonAdapter(").append("SubscriptionCacheProduct").append(')')
  }

  override fun fromJson(reader: JsonReader): SubscriptionCacheProduct {
    var type: String? = null
    var trial: Boolean? = null
    var discount: Int? = null
    var price: SubscriptionCacheProduct.Price? = null
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key that is present but null throws unexpectedNull at once. A key that never
        // appears is caught by missingProperty only after endObject.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> {
          trial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trial", "trial", reader)
        }
        // Discount alone may be null, and it stays null when absent. For every key a repeated name
        // overwrites the earlier value.
        2 -> discount = integerAdapter.fromJson(reader)
        3 -> {
          price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        }
        4 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The product is built only after the whole object is consumed, so the checks below see every
    // key that appeared.
    reader.endObject()
    return SubscriptionCacheProduct(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        trial = trial ?: throw Util.missingProperty("trial", "trial", reader),
        discount = discount,
        price = price ?: throw Util.missingProperty("price", "price", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionCacheProduct?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // The string adapter is shared by type and token, because both are plain strings.
    stringAdapter.toJson(writer, value_.type)
    writer.name("trial")
    booleanAdapter.toJson(writer, value_.trial)
    writer.name("discount")
    integerAdapter.toJson(writer, value_.discount)
    writer.name("price")
    priceAdapter.toJson(writer, value_.price)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }
}
